<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>MQFVT result</title></head>
<body>
<p><a href="index.html">Back to the test form</a></p>
<%-- msg is already escaped by MQFVT.getSanitizedString --%>
<div style="font-family: monospace"><%= request.getAttribute("msg") %></div>
</body>
</html>
