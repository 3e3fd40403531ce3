/*
 * Drives the servlet end to end over HTTP. start brings up one container for the whole class and
 * records its URL, and form scrapes the live form's current values. post overlays a preset and a
 * test's changes on those values and returns the result page with its spacing markup undone, and
 * assertHas looks for plain substrings in that page. Every helper reads the static url, so none of
 * them works before start has run.
 */
package mqra.fvt.servlet;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test for each thing the form runs, run as a user would: TomEE embedded serves the app with its
 * resources.xml, and each test posts the form's own fields, some of them changed, to /MQFVT and reads
 * the result page. The queues outlive a test, so each JMS test takes back what it puts and each base
 * Java test has its own.
 */
public class MQFVTTest {
	static Container container;
	static String url;

	@BeforeClass
	public static void start() throws Exception {
		container = new Container(new Configuration().randomHttpPort());
		container.deployClasspathAsWebApp("/mqfvt", new File("src/main/webapp"));
		url = "http://localhost:" + container.getConfiguration().getHttpPort() + "/mqfvt/";
	}

	@AfterClass
	public static void stop() throws Exception {
		container.close();
	}

	static String read(HttpURLConnection c) throws Exception {
		// Status codes of 400 and up carry their page on the error stream, so exception pages can
		// still be asserted on.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
				Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so one next() returns the whole
			// body; an empty body gives "".
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** The form's fields as it stands: text values, checked buttons and selected options. */
	static Map<String, String> form() throws Exception {
		String html = read((HttpURLConnection) new URL(url).openConnection());
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// The pattern needs the attributes in exactly this order. An input with no type attribute
		// is taken as text. A typed one counts only when checked, so a radio group yields just its
		// chosen value.
		Matcher m = Pattern.compile("<input (type=\"\\w+\" )?name=\"(\\w+)\"( value=\"([^\"]*)\")?( checked)?>").matcher(html);
		while (m.find()) {
			if (m.group(1) == null || m.group(5) != null) {
				fields.put(m.group(2), m.group(4) == null ? "" : m.group(4));
			}
		}
		// The lazy match takes the first option marked selected after the select's opening tag.
		m = Pattern.compile("<select name=\"(\\w+)\">.*?<option selected>(\\w+)<").matcher(html);
		while (m.find()) {
			fields.put(m.group(1), m.group(2));
		}
		return fields;
	}

	/**
	 * Each preset is a list of name/value pairs. FORM has none, so it leaves the page as it
	 * stands.
	 */
	static final String[] FORM = {}, JMS = { "r1", "rjms", "r5", "Direct" }, BJ = { "r1", "rbj", "Queue", "BJ" };

	/** Posts the form with the preset, then the changes, applied (name, value, ...) and returns the result page. */
	static String post(String[] preset, String... changes) throws Exception {
		Map<String, String> fields = form();
		// A change to a name the preset set wins, since it is put later. The strings must come in
		// pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (String[] pairs : new String[][] { preset, changes }) {
			for (int i = 0; i < pairs.length; i += 2) {
				fields.put(pairs[i], pairs[i + 1]);
			}
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> f : fields.entrySet()) {
			// Values are URL-encoded as UTF-8, so non-ASCII text such as the Japanese test's
			// survives the post.
			body.append(f.getKey()).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8")).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url + "MQFVT").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The page writes spaces as &ensp; and line breaks as <br>, as the sanitizing test in
		// ParamRulesTest shows. Undoing both lets tests match plain text.
		return read(c).replace("&ensp;", " ").replace("<br>", "");
	}

	static void assertHas(String page, String... parts) {
		for (String part : parts) {
			assertTrue("missing " + part + " in " + page, page.contains(part));
		}
	}

	static String jms(String... changes) throws Exception {
		return post(JMS, changes);
	}

	@Test
	public void jmsDirectPutAndGetWithHeadersAndProperties() throws Exception {
		assertHas(jms("NumberOfMessages", "2", "JMSCorrelationID", "C1", "JMSPriority", "7", "JMSXGroupID", "G1",
				"JMS_IBM_Report_COA", "256"),
				"Send message count: 2 * Destinations:1", "JMSCorrelationID: C1", "JMSPriority: 7", "JMSXGroupID: G1",
				"JMS_IBM_Report_COA: 256", "SUCCESS");
		String got = jms("r2", "get", "NumberOfMessages", "2");
		assertHas(got, "Receive message count: 2", "Message Number: 1", "JMSCorrelationID: C1", "JMSXGroupID: G1", "JMS_IBM_Report_COA: 256");
		// This get must wait out the 200 ms and find nothing, which shows the gets before it took
		// both messages.
		assertHas(jms("r2", "get", "ReceiveTimeout", "200"), "Receive message count: 0", "No message received within 200 ms");
	}

	@Test
	public void formAsItStandsPutsAndGetsThroughTheEjb() throws Exception {
		assertHas(post(FORM), "Send message count: 1 * Destinations:1", "Hello MQFVT", "SUCCESS");
		assertHas(post(FORM, "r2", "get"), "Receive message count: 1", "Hello MQFVT", "SUCCESS");
	}

	@Test
	public void ejbPutAndGetUnderEveryTransactionAttribute() throws Exception {
		// Each message's body is its attribute's name, so the get that follows shows it took that
		// message and no other.
		for (String attribute : new String[] { "NotSupported", "Supports", "Required", "RequiresNew", "Never", "default" }) {
			assertHas(jms("r5", "EJB", "TransactionAttribute", attribute, "message", attribute), "SUCCESS");
			assertHas(jms("r5", "EJB", "TransactionAttribute", attribute, "r2", "get"), "Receive message count: 1", attribute);
		}
		// Mandatory without JTA and Never under JTA must both fail, while Mandatory under JTA puts
		// and gets normally.
		assertHas(jms("r5", "EJB", "TransactionAttribute", "Mandatory"), "EJBTransactionRequiredException");
		assertHas(jms("r5", "EJB", "TransactionAttribute", "Never", "c1", "JTA"), "EJBException");
		assertHas(jms("r5", "EJB", "TransactionAttribute", "Mandatory", "c1", "JTA", "message", "M"), "SUCCESS");
		assertHas(jms("r5", "EJB", "TransactionAttribute", "Mandatory", "c1", "JTA", "r2", "get"), "Receive message count: 1", "M");
	}

	@Test
	public void jtaAndLocalTransactionsCommitOrRollBack() throws Exception {
		for (String[] mode : new String[][] { { "c1", "JTA" }, { "c2", "Local" } }) {
			// In each mode the rolled-back put leaves nothing and the committed put leaves "kept".
			// A get of two under rollback sees only "kept" and gives it back, so the plain get
			// after it still finds the message and empties the queue.
			jms(mode[0], mode[1], "r6", "Rollback", "message", "undone");
			jms(mode[0], mode[1], "r6", "Commit", "message", "kept");
			assertHas(jms(mode[0], mode[1], "r6", "Rollback", "r2", "get", "NumberOfMessages", "2"), "Receive message count: 1", "kept");
			assertHas(jms("r2", "get", "NumberOfMessages", "2"), "Receive message count: 1", "kept");
		}
	}

	@Test
	public void postsAtTheSameTimeKeepTheirOwnSettings() throws Exception {
		// The slow post sleeps before closing its session. The fast post, sent a second later,
		// names MQFVTQ2. Finding each message on its own queue shows the two requests kept apart.
		FutureTask<String> slow = new FutureTask<String>(() -> jms("c1", "JTA", "r6", "Commit", "SleepBeforeCloseSession", "2", "message", "slow"));
		new Thread(slow).start();
		Thread.sleep(1000);
		jms("Destination", "openejb:Resource/MQFVTQ2", "message", "fast");
		assertHas(slow.get(), "SUCCESS");
		assertHas(jms("r2", "get"), "Receive message count: 1", "slow");
		assertHas(jms("r2", "get", "Destination", "openejb:Resource/MQFVTQ2"), "Receive message count: 1", "fast");
	}

	@Test
	public void everyMessageTypeComesBackWithItsContent() throws Exception {
		for (String type : new String[] { "TextMessage", "BytesMessage", "MapMessage", "StreamMessage", "ObjectMessage" }) {
			jms("JMSMessageType", type, "message", "body of " + type, "Integer", "42");
			assertHas(jms("r2", "get"), "Receive message count: 1", "body of " + type);
		}
	}

	@Test
	public void selectorTakesOnlyTheMatchingMessages() throws Exception {
		jms("JMSType", "red", "message", "R");
		jms("JMSType", "blue", "message", "B");
		// Only the blue message matches, so asking for two still returns one; the red message
		// stays for the next plain get.
		assertHas(jms("r2", "get", "NumberOfMessages", "2", "MessageSelector", "JMSType = 'blue'"), "Receive message count: 1", "B");
		assertHas(jms("r2", "get"), "Receive message count: 1", "R");
	}

	static String bj(String... changes) throws Exception {
		return post(BJ, changes);
	}

	@Test
	public void baseJavaPutAndGetInBindAndClientMode() throws Exception {
		for (String mode : new String[] { "bind", "client" }) {
			// The bind and client runs use their own queue names, so neither sees the other's
			// messages. After the get of two, a further get finds the queue empty and fails with
			// reason 2033.
			assertHas(bj("r3", mode, "Queue", mode, "QueueMulti", mode + "2", "NumberOfMessagesBJ", "2"),
					"Send message count: 2 * Queues:2", "Message Number: 2 Queue: " + mode + "2", "messageId: ", "SUCCESS");
			assertHas(bj("r3", mode, "Queue", mode, "r4", "get", "NumberOfMessagesBJ", "2"), "Receive message cont: 2", "Message Number: 1", "Hello MQFVT");
			assertHas(bj("r3", mode, "Queue", mode, "r4", "get"), "MQException", "reason 2033");
		}
		assertHas(bj("r3", "client", "Port", "x"), "NumberFormatException");
	}

	@Test
	public void baseJavaMqmdFieldsAndCorrelIdMatch() throws Exception {
		assertHas(bj("Queue", "MD", "messageBJ", "first"), "SUCCESS");
		// The page prints all 24 correlation id bytes in hex, so C0FFEE is followed by zero
		// padding.
		assertHas(bj("Queue", "MD", "messageBJ", "second", "CorrelId", "C0FFEE", "Priority", "7", "Report", "MQRO_COA",
				"ReportMulti", "MQRO_PAN MQRO_NAN"), "correlationId: C0FFEE00000000", "priority: 7", "report: 259");
		// Matching on the correlation id skips "first", though it is ahead of "second"; the plain
		// get then takes "first".
		assertHas(bj("Queue", "MD", "r4", "get", "CorrelId", "C0FFEE", "MQGMO_matchOptionsMulti", "MQMO_MATCH_CORREL_ID"), "second");
		assertHas(bj("Queue", "MD", "r4", "get"), "first");
	}

	@Test
	public void baseJavaSyncpointBackoutCommitAndBrowse() throws Exception {
		// The backed-out put never reaches the queue, and a backed-out get puts "committed" back,
		// where a browse sees it without removing it. The syncpoint get of two finds one and fails
		// with 2033. The plain get after it still finds "committed", so that unit of work kept
		// nothing, and the last get finds the queue empty.
		bj("Queue", "UOW", "MQPMO_OptionsMulti", "MQPMO_SYNCPOINT", "backoutBJ", "Backout", "messageBJ", "backed out");
		bj("Queue", "UOW", "MQPMO_OptionsMulti", "MQPMO_SYNCPOINT", "commitBJ", "Commit", "messageBJ", "committed");
		assertHas(bj("Queue", "UOW", "r4", "get", "MQGMO_OptionsMulti", "MQGMO_SYNCPOINT", "backoutBJ", "Backout"), "committed");
		assertHas(bj("Queue", "UOW", "r4", "get", "MQGMO_OptionsMulti", "MQGMO_BROWSE_FIRST"), "committed");
		assertHas(bj("Queue", "UOW", "r4", "get", "MQGMO_OptionsMulti", "MQGMO_SYNCPOINT", "NumberOfMessagesBJ", "2"), "reason 2033");
		assertHas(bj("Queue", "UOW", "r4", "get"), "committed");
		assertHas(bj("Queue", "UOW", "r4", "get"), "reason 2033");
	}

	@Test
	public void japaneseTextComesBackAsSent() throws Exception {
		bj("Queue", "JA", "messageBJ", "日本語のテキスト");
		assertHas(bj("Queue", "JA", "r4", "get"), "日本語のテキスト");
	}

	@Test
	public void errorsEndOnTheResultPage() throws Exception {
		// A MQHRF2 format on data without that header gives 2142, and an empty queue name gives
		// 2085. A CCSID that Java has no charset for gives UnsupportedEncodingException.
		assertHas(bj("Queue", "HRF", "Format", "MQHRF2"), "MQDataException", "reason 2142");
		assertHas(bj("Queue", ""), "MQException", "reason 2085");
		assertHas(bj("Queue", "CCSID", "CodedCharSetId", "9999"), "UnsupportedEncodingException");
		assertHas(jms("ConnectionFactory", "openejb:Resource/NoSuchCF"), "MQRAFVTException", "NoSuchCF");
	}
}
