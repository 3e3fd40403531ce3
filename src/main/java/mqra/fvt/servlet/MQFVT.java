/*
 * Runs one messaging test per form POST and shows its outcome on a result page. Parameter r1
 * chooses the path: "rjms" fills JMS transaction, header, property and provider-specific objects
 * and sends or receives through either the injected EJB service or a direct MQJMS instance,
 * optionally inside a JTA UserTransaction; any other value fills MQBJ, MQMD and option objects for
 * a base Java put or get in bind or client mode. The returned text, or the stack trace of any
 * caught exception, is escaped by getSanitizedString and forwarded to /result.jsp as request
 * attribute "msg". The parameter objects are local to each request.
 */
package mqra.fvt.servlet;

import com.ibm.mq.MQException;
import com.ibm.mq.headers.MQDataException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.ejb.EJB;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import mqra.fvt.common.JMSHeader;
import mqra.fvt.common.JMSProperty;
import mqra.fvt.common.JMSTransactionParam;
import mqra.fvt.common.JMSproviderSpecific;
import mqra.fvt.common.MQJMS;
import mqra.fvt.common.MQMDParam;
import mqra.fvt.common.consumerParam;
import mqra.fvt.exception.MQRAFVTException;
import mqra.fvt.service.MQRAFVTService;

/**
 * Maps this servlet to the /MQFVT path, which the test form posts to.
 */
@WebServlet("/MQFVT")
public class MQFVT extends HttpServlet {
	/**
	 * Container-injected service; its put_ and get_ methods are called only when the container
	 * mode is "EJB", and each method name matches one EJB transaction attribute.
	 */
	@EJB
	MQRAFVTService fvt;
	private static final long serialVersionUID = 1L;


	/**
	 * GET requests produce no output and no forward; only POST runs a test.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

	}

	/**
	 * Reads every test setting from request parameters, runs exactly one put or get, and forwards
	 * the escaped result or error text to /result.jsp in all cases handled by the catch blocks.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Result text; each test path assigns it before it is escaped and stored.
		String str = "";
		// Working objects for this request alone: one servlet instance serves every request, so as
		// fields they would be overwritten by a request that runs at the same time.
		MQJMS mqjms;
		MQBJ mqbj;
		JMSHeader jmsh;
		JMSProperty jmsp;
		JMSproviderSpecific jmss;
		consumerParam cnsmrprm;
		MQMDParam mqmdParam;
		MQOptions mqOptions;
		JMSTransactionParam jmst;
		MQBJTransactionParam mqbjt;

		// Looked up from java:comp/UserTransaction and begun only when the JMS transaction mode is
		// "JTA"; the same branch later commits or rolls it back.
		UserTransaction tx = null;
		// The UTF-8 encoding below only takes effect if it is set before the first getParameter
		// call, so that non-ASCII message text in the form is decoded correctly.
		try{
			//Set UTF-8 encoding
			request.setCharacterEncoding("UTF-8");

			// Only the exact value "rjms" selects the JMS path; every other value runs the base
			// Java path.
			String runMethod = request.getParameter("r1");
			System.out.println("ID:"+runMethod);

			if(runMethod.equals("rjms")){

				// Collects settings shared by JMS put and get: container mode, transaction mode,
				// commit or rollback choice, connection factory and destinations.
				jmst = new JMSTransactionParam();
				jmst.setContainerMode(request.getParameter("r5"));
				jmst.setEJB31TransactionAttr(request.getParameter("TransactionAttribute"));
				// The transaction mode is derived inside JMSTransactionParam from checkboxes c1
				// and c2; later steps compare the result with "JTA".
				jmst.setTransactonMode(request.getParameter("c1"),request.getParameter("c2"));
				jmst.setCommtRollback(request.getParameter("r6"));
				jmst.setSleepBeforeSessionClose(request.getParameter("SleepBeforeCloseSession"));
				jmst.setConnectionFactory(request.getParameter("ConnectionFactory"));
				// Destination is given as a single value plus a multi value, and both are handed
				// over together.
				jmst.setDestinations(request.getParameter("Destination"),request.getParameter("DestinationMulti"));


				jmst.setPutGetMode(request.getParameter("r2"));
				jmst.setNumberOfMessages(request.getParameter("NumberOfMessages"));
				jmst.setJMSMessageType(request.getParameter("JMSMessageType"));

				// "put" sends messages; any other mode value is treated as a get.
				if(jmst.getPutGetMode().equals("put")){

					System.out.println("request.getParameter = "+request.getParameter("message"));

					jmst.setMessage(request.getParameter("message"));
					jmst.setInteger(request.getParameter("Integer"));


					// Header, property and provider-specific objects are built only for a put; the
					// get path passes only consumer parameters.
					jmsh = new JMSHeader();
					jmsp = new JMSProperty();
					jmss = new JMSproviderSpecific();

					jmsh.setJMSDeliveryMode(request.getParameter("JMSDeliveryMode"));
					jmsh.setJMSExpiration(request.getParameter("JMSExpiration"));
					jmsh.setJMSPriority(request.getParameter("JMSPriority"));
					jmsh.setJMSCorrelationID(request.getParameter("JMSCorrelationID"));
					jmsh.setJMSReplyTo(request.getParameter("JMSReplyTo"));
					jmsh.setJMSType(request.getParameter("JMSType"));

					jmsp.setJMSXGroupID(request.getParameter("JMSXGroupID"));
					jmsp.setJMSXGroupSeq(request.getParameter("JMSXGroupSeq"));

					jmss.setJMS_IBM_Report_Exception(request.getParameter("JMS_IBM_Report_Exception"));
					jmss.setJMS_IBM_Report_Expiration(request.getParameter("JMS_IBM_Report_Expiration"));
					jmss.setJMS_IBM_Report_COA(request.getParameter("JMS_IBM_Report_COA"));
					jmss.setJMS_IBM_Report_COD(request.getParameter("JMS_IBM_Report_COD"));
					jmss.setJMS_IBM_Report_PAN(request.getParameter("JMS_IBM_Report_PAN"));
					jmss.setJMS_IBM_Report_NAN(request.getParameter("JMS_IBM_Report_NAN"));
					jmss.setJMS_IBM_Report_Pass_Msg_ID(request.getParameter("JMS_IBM_Report_Pass_Msg_ID"));
					jmss.setJMS_IBM_Report_Pass_Correl_ID(request.getParameter("JMS_IBM_Report_Pass_Correl_ID"));
					jmss.setJMS_IBM_Report_Discard_Msg(request.getParameter("JMS_IBM_Report_Discard_Msg"));
					jmss.setJMS_IBM_MsgType(request.getParameter("JMS_IBM_MsgType"));
					jmss.setJMS_IBM_Feedback(request.getParameter("JMS_IBM_Feedback"));
					jmss.setJMS_IBM_Format(request.getParameter("JMS_IBM_Format"));
					jmss.setJMS_IBM_PutApplType(request.getParameter("JMS_IBM_PutApplType"));
					jmss.setJMS_IBM_Encoding(request.getParameter("JMS_IBM_Encoding"));
					jmss.setJMS_IBM_Character_Set(request.getParameter("JMS_IBM_Character_Set"));
					jmss.setJMS_IBM_Last_Msg_In_Group(request.getParameter("JMS_IBM_Last_Msg_In_Group"));

					//JTA handling
					if(jmst.getTransactonMode().equals("JTA")){
						System.out.println("TransactionMode: "+jmst.getTransactonMode());
						// Begins the JTA transaction before the send so it is active while the EJB
						// call or MQJMS send runs, and can be ended after it.
						Context ctx = new InitialContext();
						tx = (UserTransaction)ctx.lookup("java:comp/UserTransaction");
						tx.begin();
						System.out.println("JTA Transaction: BEGIN");

					}

					System.out.println("Container: "+jmst.getContainerMode());
					// "EJB" routes through the injected service; any other container mode uses
					// MQJMS directly in this servlet.
					if(jmst.getContainerMode().equals("EJB")){

						String TransactionAttribute = jmst.getEJB31TransactionAttr();
						System.out.println("TransactionAttribute: "+jmst.getEJB31TransactionAttr());
						// Case-sensitive match on the attribute name; a value matching none of the
						// six names goes to put_default.
						if(TransactionAttribute.equals("NotSupported")){
							str = fvt.put_NotSupported(jmst,jmsh,jmsp,jmss);
						}else if(TransactionAttribute.equals("Supports")){
							str = fvt.put_Supports(jmst,jmsh,jmsp,jmss);
						}else if(TransactionAttribute.equals("Required")){
							str = fvt.put_Required(jmst,jmsh,jmsp,jmss);
						}else if(TransactionAttribute.equals("RequiresNew")){
							str = fvt.put_RequiresNew(jmst,jmsh,jmsp,jmss);
						}else if(TransactionAttribute.equals("Mandatory")){
							str = fvt.put_Mandatory(jmst,jmsh,jmsp,jmss);
						}else if(TransactionAttribute.equals("Never")){
							str = fvt.put_Never(jmst,jmsh,jmsp,jmss);
						}else{
							str = fvt.put_default(jmst,jmsh,jmsp,jmss);
						}

					}else{
						// A new MQJMS is created for each request.
						mqjms = new MQJMS();
						str = mqjms.put(jmst,jmsh,jmsp,jmss);
					}
					// Only the exact values "Commit" and "Rollback" end the transaction in this
					// branch.
					if(jmst.getTransactonMode().equals("JTA")){
						System.out.println("JTA Transaction: "+jmst.getCommtRollback());
						if(jmst.getCommtRollback().equals("Commit")){
							System.out.println("JTA Transaction: COMMIT");
							tx.commit();
						}else if(jmst.getCommtRollback().equals("Rollback")){
							System.out.println("JTA Transaction: ROLLBACK");
							tx.rollback();
						}
					}

				}else{

					// Receive timeout and message selector apply to the get only.
					cnsmrprm = new consumerParam();
					cnsmrprm.setReceiveTimeout(request.getParameter("ReceiveTimeout"));
					cnsmrprm.setMessageSelector(request.getParameter("MessageSelector"));

					if(jmst.getTransactonMode().equals("JTA")){
						System.out.println("TransactionMode: "+jmst.getTransactonMode());
						Context ctx = new InitialContext();
						tx = (UserTransaction)ctx.lookup("java:comp/UserTransaction");
						System.out.println("JTA Transaction: BEGIN for GET");

						tx.begin();
					}

					System.out.println("Container: "+jmst.getContainerMode());
					if(jmst.getContainerMode().equals("EJB")){
						String TransactionAttribute = jmst.getEJB31TransactionAttr();
						System.out.println("TransactionAttribute: "+jmst.getEJB31TransactionAttr());

						// Same six-way dispatch as the put branch; unmatched names go to
						// get_default.
						if(TransactionAttribute.equals("NotSupported")){
							str = fvt.get_NotSupported(jmst,cnsmrprm);
						}else if(TransactionAttribute.equals("Supports")){
							str = fvt.get_Supports(jmst,cnsmrprm);
						}else if(TransactionAttribute.equals("Required")){
							str = fvt.get_Required(jmst,cnsmrprm);
						}else if(TransactionAttribute.equals("RequiresNew")){
							str = fvt.get_RequiresNew(jmst,cnsmrprm);
						}else if(TransactionAttribute.equals("Mandatory")){
							str = fvt.get_Mandatory(jmst,cnsmrprm);
						}else if(TransactionAttribute.equals("Never")){
							str = fvt.get_Never(jmst,cnsmrprm);
						}else{
							str = fvt.get_default(jmst,cnsmrprm);
						}
					}else{
						mqjms = new MQJMS();
						str = mqjms.get(jmst,cnsmrprm);
					}
					if(jmst.getTransactonMode().equals("JTA")){
						System.out.println("JTA Transaction: "+jmst.getCommtRollback());
						if(jmst.getCommtRollback().equals("Commit")){
							tx.commit();
							System.out.println("JTA Transaction: COMMIT for GET");
						}else if(jmst.getCommtRollback().equals("Rollback")){
							tx.rollback();
							System.out.println("JTA Transaction: ROLLBACK for GET");
						}
					}

				}

			}else{

				// Base Java path: settings go into MQBJTransactionParam and MQBJ instead of JMS
				// objects.
				System.out.println("base java test");

				mqbjt = new MQBJTransactionParam();
				// Commit and backout choices come from two separate form fields and are combined
				// inside MQBJTransactionParam.
				mqbjt.setCommtBackout(request.getParameter("commitBJ"), request.getParameter("backoutBJ"));
				mqbjt.setSleepBeforeSessionClose(request.getParameter("SleepBeforeCloseSessionBJ"));
				mqbjt.setObjectQueueManager(request.getParameter("ObjectQueueManager"));
				mqbjt.setDestinations(request.getParameter("Queue"),request.getParameter("QueueMulti"));
				mqbjt.setPutGetMode(request.getParameter("r4"));
				mqbjt.setNumberOfMessages(request.getParameter("NumberOfMessagesBJ"));

				String connectionMode = request.getParameter("r3");
				System.out.println("Connection Mode:"+connectionMode);

				String QueueManager = request.getParameter("QueueManager");

				System.out.println("getPutGetMode : "+mqbjt.getPutGetMode()+" messageBJ:"+request.getParameter("messageBJ")+"\n");
				// The message body is read only for a put; a get leaves it unset.
				if(mqbjt.getPutGetMode().equals("put")){
					mqbjt.setMessage(request.getParameter("messageBJ"));
				}

				//connection modes:bind, client
				if(connectionMode.equals("bind")){
					System.out.println("bind mode test");
					// Bind mode needs only the queue manager name; client mode below also passes
					// host, channel, port and user id, all as raw strings.
					mqbj = new MQBJ(QueueManager,mqbjt);
				}else{
					System.out.println("client mode test");

					String HostName = request.getParameter("HostName");
					String Channel = request.getParameter("Channel");
					String Port = request.getParameter("Port");
					String UserId = request.getParameter("UserId");

					mqbj = new MQBJ(QueueManager, HostName, Channel, Port, UserId,mqbjt);
				}


				mqmdParam = new MQMDParam();
				mqOptions = new MQOptions();

				//MQMD param//

				mqmdParam.setVersion(request.getParameter("Version"));
				// Report, MsgFlags and the option groups below each take a single value and a
				// multi value, combined inside the setter.
				mqmdParam.setReport(request.getParameter("Report"),request.getParameter("ReportMulti"));
				mqmdParam.setMsgType(request.getParameter("MsgType"));
				mqmdParam.setExpiry(request.getParameter("Expiry"));
				mqmdParam.setFeedback(request.getParameter("Feedback"));
				mqmdParam.setEncoding(request.getParameter("Encoding"));
				mqmdParam.setCodedCharSetId(request.getParameter("CodedCharSetId"));
				mqmdParam.setFormat(request.getParameter("Format"));
				mqmdParam.setPriority(request.getParameter("Priority"));
				mqmdParam.setPersistence(request.getParameter("Persistence"));
				mqmdParam.setMsgId(request.getParameter("MsgId"));
				mqmdParam.setCorrelId(request.getParameter("CorrelId"));
				mqmdParam.setReplyToQ(request.getParameter("ReplyToQ"));
				mqmdParam.setReplyToQMgr(request.getParameter("ReplyToQMgr"));
				mqmdParam.setUserIdentifier(request.getParameter("UserIdentifier"));
				mqmdParam.setAccountingToken(request.getParameter("AccountingToken"));
				mqmdParam.setApplIdentityData(request.getParameter("ApplIdentityData"));
				mqmdParam.setPutApplType(request.getParameter("PutApplType"));
				mqmdParam.setPutApplName(request.getParameter("PutApplName"));
				mqmdParam.setPutDate(request.getParameter("PutDate"));
				mqmdParam.setPutTime(request.getParameter("PutTime"));
				mqmdParam.setApplOriginData(request.getParameter("ApplOriginData"));
				mqmdParam.setGroupId(request.getParameter("GroupId"));
				mqmdParam.setMsgSeqNumber(request.getParameter("MsgSeqNumber"));
				mqmdParam.setOffset(request.getParameter("Offset"));
				mqmdParam.setMsgFlags(request.getParameter("MsgFlags"),request.getParameter("MsgFlagsMulti"));
				mqmdParam.setOriginalLength(request.getParameter("OriginalLength"));

				//MQOptions//

				mqOptions.setMQPMO_Options(request.getParameter("MQPMO_Options"),request.getParameter("MQPMO_OptionsMulti"));
				// All four option groups are filled on both put and get, and MQBJ receives the
				// same mqOptions object either way.
				mqOptions.setMQGMO_Options(request.getParameter("MQGMO_Options"),request.getParameter("MQGMO_OptionsMulti"));
				mqOptions.setMQGMO_matchOptions(request.getParameter("MQGMO_matchOptions"),request.getParameter("MQGMO_matchOptionsMulti"));
				mqOptions.setMQOO_openOptions(request.getParameter("MQOO_openOptions"),request.getParameter("MQOO_openOptionsMulti"));


				// "put" calls MQBJ.put; any other value calls MQBJ.get, both with the same MQMD
				// and option objects.
				if(mqbjt.getPutGetMode().equals("put")){
					System.out.println("put test");

					str = mqbj.put(mqmdParam,mqOptions);
				}else{
					System.out.println("get test");
					str = mqbj.get(mqmdParam,mqOptions);
				}



			}




			request.setCharacterEncoding("UTF-8");
			// Setting the charset in the content type before the forward makes the output of
			// result.jsp UTF-8 encoded.
			response.setContentType("text/html;charset=UTF-8");

			// Escaped before storing so result.jsp can insert the text as HTML; for example "a
			// <b>" becomes "a&ensp;&lt;b&gt;".
			str = getSanitizedString(str);
			request.setAttribute("msg", str);



			// Success and every catch block forward to the same page, so the user always sees a
			// result or error trace there.
			ServletContext context = getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher("/result.jsp");
			dispatcher.forward(request, response);

		}catch (JMSException jmsex){
			// JMS errors come from MQJMS or the JMS API; the full trace, including any "Caused by"
			// sections that printStackTrace adds, is captured into a string for the page.
			System.out.println("JMSException occurred.");
			System.out.println(jmsex);
			jmsex.printStackTrace();

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			jmsex.printStackTrace(pw);
			pw.flush();
			request.setAttribute("msg", getSanitizedString(sw.toString()));


			ServletContext context = getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher("/result.jsp");
			dispatcher.forward(request, response);

		}catch (MQException ex) {

			// MQException exposes completionCode and reasonCode as fields; they are logged before
			// the trace.
			System.out.println("A WebSphere MQ Error occured : Completion Code "
					+ ex.completionCode + " Reason Code " + ex.reasonCode);
			ex.printStackTrace();

			// Walks the cause chain and prints each cause's trace to the server console
			// separately; the page trace below already includes the causes through
			// printStackTrace.
			Throwable cause = ex.getCause();
			while (cause != null) {
				System.out.println("... Caused by ");
				cause.printStackTrace();
				cause = cause.getCause();
			}
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.flush();
			request.setAttribute("msg", getSanitizedString(sw.toString()));


			ServletContext context = getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher("/result.jsp");
			dispatcher.forward(request, response);
			// Ends the request after the forward.
			return;

		}catch (MQDataException ex) {

			// MQDataException, which is imported from the MQ headers package, is handled the same
			// way as MQException, with its own completion and reason codes.
			System.out.println("A WebSphere MQ Data Error occured : Completion Code "
					+ ex.completionCode + " Reason Code " + ex.reasonCode);
			ex.printStackTrace();

			Throwable cause = ex.getCause();
			while (cause != null) {
				System.out.println("... Caused by ");
				cause.printStackTrace();
				cause = cause.getCause();
			}

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.flush();
			request.setAttribute("msg", getSanitizedString(sw.toString()));


			ServletContext context = getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher("/result.jsp");
			dispatcher.forward(request, response);
			return;

		}catch(MQRAFVTException fvte){

			// MQRAFVTException is caught separately from JMS and MQ errors and is logged as an EJB
			// error.
			System.out.println("EJB Exception occurred.");
			fvte.printStackTrace();

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			fvte.printStackTrace(pw);
			pw.flush();
			request.setAttribute("msg", getSanitizedString(sw.toString()));


			ServletContext context = getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher("/result.jsp");
			dispatcher.forward(request, response);

		}catch (Exception e){
			// Catches everything not caught above, for example a failed UserTransaction lookup,
			// begin, commit or rollback; this catch must stay last because the ones above it catch
			// subclasses of Exception.
			System.out.println("Exception occurred.");
			e.printStackTrace();

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.flush();
			request.setAttribute("msg", getSanitizedString(sw.toString()));

			ServletContext context = getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher("/result.jsp");
			dispatcher.forward(request, response);
		}finally{
			// An error between begin and commit leaves the JTA transaction on this thread, where the
			// next request's begin would fail as nested; roll it back.
			try{
				if(tx!=null&&tx.getStatus()!=Status.STATUS_NO_TRANSACTION){
					tx.rollback();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}





	}

	/**
	 * Converts plain text to HTML in a fixed order: & < > and " are escaped first (& before the
	 * others, so the entities they get stay whole), then spaces
	 * become &ensp;, then line breaks get a <br>. Running the line-break step last keeps its own
	 * <br> tag from being escaped by the first step. Trace for "a <b>\n": "a &lt;b>\n", then "a
	 * &lt;b&gt;\n", then "a&ensp;&lt;b&gt;\n", then "a&ensp;&lt;b&gt;<br>\n".
	 */
	public String getSanitizedString(String str){

		//一部の特殊文字のみエスケープ処理する場合
		str = str.replace("&", "&amp;");
		str = str.replace("<", "&lt;");
		str = str.replace(">", "&gt;");
		str = str.replace("\"", "&quot;");

		//半角スペースを&ensp;へ置き換え
		str = str.replace(" ", "&ensp;");

		//改行はそのまま表示にする
		str = str.replace("\n", "<br>\n");

		// Returns a new string, so callers must use the return value, as doPost does by
		// reassigning str.
		return str;
	}

}
