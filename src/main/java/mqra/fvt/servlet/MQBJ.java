/*
 * Drives a configurable IBM MQ put or get test through the classic Java API and returns a text
 * report of what was sent or received. A constructor copies the transaction settings from
 * MQBJTransactionParam and sets the process-wide MQEnvironment properties. It chooses a client
 * connection when host, channel and port are given and clears those properties otherwise. That
 * choice is read only when put or get later creates the MQQueueManager, so constructing another
 * MQBJ in between changes where the connection goes. Both put and get apply descriptor fields
 * through setMQMD, then commit or back out according to CommtBackout, optionally sleep, close and
 * disconnect before formatting the report. An error backs out and disconnects before it is
 * passed on.
 */
package mqra.fvt.servlet;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQHeaderList;
import com.ibm.mq.headers.MQMD;

import java.io.IOException;

import mqra.fvt.common.MQMDParam;

public class MQBJ {
	String QueueManager;
	/**
	 * Destination names; put writes to every entry, while get reads only the first.
	 */
	String[] Queue;
	String ObjectQueueManager;
	Integer NumberOfMessages;
	String message;
	String CommtBackout;
	Integer SleepBeforeSessionClose;
	/**
	 * Connection for the current put or get; it is set back to null after disconnect so the error
	 * path in release() can tell whether a connection is still open.
	 */
	MQQueueManager qMgr;
	/**
	 * Keeps the values from mqbjt as they are; the destination array is the same array mqbjt
	 * holds, not a copy.
	 */
	public MQBJ(String QueueManager,MQBJTransactionParam mqbjt){
		// clear any client connection settings left by an earlier instance
		MQEnvironment.properties.remove ("hostname");
		MQEnvironment.properties.remove ("channel");
		MQEnvironment.properties.remove ("port");
		MQEnvironment.properties.remove ("transport");
		MQEnvironment.properties.remove ("userID");
		this.QueueManager=QueueManager;
		this.Queue=mqbjt.getDestinations();
		this.ObjectQueueManager=mqbjt.getObjectQueueManager();
		this.NumberOfMessages=mqbjt.getNumberOfMessages();
		this.message=mqbjt.getMessage();
		this.CommtBackout=mqbjt.getCommtBackout();
		this.SleepBeforeSessionClose=mqbjt.getSleepBeforeSessionClose();
	}
	/**
	 * Port must parse as a decimal integer, otherwise Integer.valueOf throws NumberFormatException
	 * after hostname and channel have already been stored.
	 */
	public MQBJ(String QueueManager,String HostName,String Channel,String Port,String UserId,MQBJTransactionParam mqbjt){
		this.QueueManager=QueueManager;
		this.Queue=mqbjt.getDestinations();
		this.ObjectQueueManager=mqbjt.getObjectQueueManager();
		this.NumberOfMessages=mqbjt.getNumberOfMessages();
		this.message=mqbjt.getMessage();
		this.CommtBackout=mqbjt.getCommtBackout();
		this.SleepBeforeSessionClose=mqbjt.getSleepBeforeSessionClose();

		MQEnvironment.properties.put("hostname", HostName);
		MQEnvironment.properties.put("channel",Channel);
		MQEnvironment.properties.put("port",Integer.valueOf(Port));
		// This transport value selects a client connection over the network instead of a local
		// bindings connection.
		MQEnvironment.properties.put("transport","MQSeries Client");
		MQEnvironment.properties.put("userID",UserId);
	}
	/**
	 * Copies only the descriptor fields whose flag is set in mqmdParam and leaves every other
	 * field at the value the MQMessage already holds; with no flags set the message is unchanged.
	 * In get the same call prepares the receive message, so a messageId or correlationId set here
	 * becomes the value that matchOptions compare against.
	 */
	void setMQMD(MQMessage msg,MQMDParam mqmdParam) throws MQException{
		if(mqmdParam.Versionflag){
			msg.setVersion(mqmdParam.getVersion());	
		}
		if(mqmdParam.Reportflag){
			msg.report=mqmdParam.getReport();	
		}
		if(mqmdParam.MsgTypeflag){
			msg.messageType=mqmdParam.getMsgType();	
		}
		if(mqmdParam.Expiryflag){
			msg.expiry=mqmdParam.getExpiry();	
		}
		if(mqmdParam.Feedbackflag){
			msg.feedback=mqmdParam.getFeedback();	
		}
		if(mqmdParam.Encodingflag){
			msg.encoding=mqmdParam.getEncoding();	
		}
		if(mqmdParam.CodedCharSetIdflag){
			msg.characterSet=mqmdParam.getCodedCharSetId();	
		}
		if(mqmdParam.Formatflag){
			msg.format=mqmdParam.getFormat();	
		}
		if(mqmdParam.Priorityflag){
			msg.priority=mqmdParam.getPriority();	
		}
		if(mqmdParam.Persistenceflag){
			msg.persistence=mqmdParam.getPersistence();	
		}
		if(mqmdParam.MsgIdflag){
			msg.messageId=mqmdParam.getMsgId();	
		}
		if(mqmdParam.CorrelIdflag){
			msg.correlationId=mqmdParam.getCorrelId();	
		}
		if(mqmdParam.ReplyToQflag){
			msg.replyToQueueName=mqmdParam.getReplyToQ();	
		}
		if(mqmdParam.ReplyToQMgrflag){
			msg.replyToQueueManagerName=mqmdParam.getReplyToQMgr();	
		}
		if(mqmdParam.UserIdentifierflag){
			msg.userId=mqmdParam.getUserIdentifier();	
		}
		if(mqmdParam.AccountingTokenflag){
			msg.accountingToken=mqmdParam.getAccountingToken();	
		}
		if(mqmdParam.ApplIdentityDataflag){
			msg.applicationIdData=mqmdParam.getApplIdentityData();	
		}
		if(mqmdParam.PutApplTypeflag){
			msg.putApplicationType=mqmdParam.getPutApplType();	
		}
		if(mqmdParam.PutApplNameflag){
			msg.putApplicationName=mqmdParam.getPutApplName();	
		}

		if(mqmdParam.PutDateTimeflag){
			msg.putDateTime=mqmdParam.getPutDateTime();	
		}
		if(mqmdParam.ApplOriginDataflag){
			msg.applicationOriginData=mqmdParam.getApplOriginData();	
		}
		if(mqmdParam.GroupIdflag){
			msg.groupId=mqmdParam.getGroupId();	
		}
		if(mqmdParam.MsgSeqNumberflag){
			msg.messageSequenceNumber=mqmdParam.getMsgSeqNumber();	
		}
		if(mqmdParam.Offsetflag){
			msg.offset=mqmdParam.getOffset();	
		}
		if(mqmdParam.MsgFlagsflag){
			msg.messageFlags=mqmdParam.getMsgFlags();	
		}
		if(mqmdParam.OriginalLengthflag){
			msg.originalLength=mqmdParam.getOriginalLength();	
		}
	}	

	/**
	 * Backs out the unit of work and releases the connection that an error left open; after a
	 * normal disconnect qMgr is null and nothing happens.
	 */
	void release() throws MQException{
		if (qMgr != null) {
			qMgr.backout();
			qMgr.disconnect();
			qMgr=null;
		}
	}

	/**
	 * Opens every destination once, then writes NumberOfMessages copies of the text to each in
	 * message-major order: with 2 messages and queues A and B the order is A, B, A, B. Each put
	 * has its own MQMessage, descriptor snapshot and put options, so the report can show every
	 * message separately.
	 */
	String put(MQMDParam mqmdParam,MQOptions mqOptions) throws MQException,MQDataException,InterruptedException,IOException{
		String returnMsg = null;
		
		try {
			// create a connection to the QueueManager:
			System.out.println("Connecting to queue manager: " + QueueManager);

			qMgr = new MQQueueManager(QueueManager);

			// create open options for the queue you want to open:
			// Always open for output (MQOO_OUTPUT)
			int openOptions = 16 ;

			// Caller bits are ORed onto the output bit, so they can add options but never remove
			// output.
			if (mqOptions.MQOO_openOptionsflag) {
				openOptions |= mqOptions.getMQOO_openOptions();
			}
			// access the queue:
			MQQueue[] queue = new MQQueue[Queue.length];
			for (int i = 0 ; i < Queue.length ;i ++) {
				// ObjectQueueManager is an empty string when no object queue manager was given to
				// MQBJTransactionParam.
				queue[i] = qMgr.accessQueue(
					Queue[i],   // Queue Name
                    openOptions,     	 // Open options
					ObjectQueueManager,       // Queue Manager name
					"",                   		// Dynamic queue name
					"");                   		// Alternate User Id
			}

			// create the message object:
			MQMessage msg[][] = new MQMessage[NumberOfMessages][Queue.length];
			MQMD md[][]= new MQMD[NumberOfMessages][Queue.length];
			MQPutMessageOptions pmo[][]= new MQPutMessageOptions[NumberOfMessages][Queue.length];

			//put the messages on the queue:
			int i=0;
			int j=0;
			for (j=0 ; j < NumberOfMessages ; j++){
				for (i=0 ; i < Queue.length ;i ++) {
					msg[j][i] = new MQMessage();
					md[j][i]=new MQMD();
					pmo[j][i] =new MQPutMessageOptions();
					System.out.println("j="+j+" NumberOfMessaes="+NumberOfMessages+" message="+message+" msg.length="+msg.length);
					// writeString encodes using the characterSet the message holds at this point,
					// so setMQMD comes first and the bytes match the characterSet the
					// descriptor gives.
					setMQMD(msg[j][i],mqmdParam);
					msg[j][i].writeString(message);
					System.out.println("msg.characterSet : "+msg[j][i].characterSet);
					if (mqOptions.MQPMO_Optionsflag) {
						// Without the flag the put options stay at the MQPutMessageOptions
						// defaults.
						pmo[j][i].options=mqOptions.getMQPMO_Options();
					}
					System.out.println("Sending a message...");
					queue[i].put(msg[j][i],pmo[j][i]);	
					// The snapshot is taken after the put so values filled in during the put, such
					// as the message id, appear in the report.
					md[j][i].copyFrom(msg[j][i]);
				}
			}
			// Any other CommtBackout value, such as "none", performs neither call.
			if ( CommtBackout.equals("Commit") ) {
				System.out.println("message commit.\n");
			    qMgr.commit();
			} else if ( CommtBackout.equals("Backout") ) {
				System.out.println("message backout.\n");
			    qMgr.backout();
			}
			System.out.println("SleepBeforeSessionClose: "+SleepBeforeSessionClose);
			// The value is in seconds: 5 gives a 5000 ms pause while the queues and connection are
			// still open.
			if (SleepBeforeSessionClose >0){
				Thread.sleep(SleepBeforeSessionClose * 1000);
			}

			// close the queue
			System.out.println("Closing the queue");
			for (int q=0 ; q<Queue.length;q++){
				queue[q].close();
			}	

			// disconnect from the queue manager
			System.out.println("Disconnecting from the Queue Manager");
			qMgr.disconnect();
			qMgr=null;
			System.out.println("Done!");
			
			// After complete loops j equals NumberOfMessages and i equals Queue.length. So 2
			// messages on 3 queues gives "Send message count: 2 * Queues:3" and six entries, while
			// zero messages leaves i at 0 and adds no entries.
			returnMsg="Send message count: "+j+" * Queues:"+i+"\n";
			for (int k=0;k< j;k++) {
				for (int l=0;l< i;l++) {
					returnMsg=returnMsg+"\n\nMessage Number: "+(k+1)+" Queue: "+Queue[l]+"\n\n";
					// MQHeaderList parses any MQ headers found in the message; the body shown is
					// the original text from the field, not text read back from the message.
					returnMsg=returnMsg+md[k][l]+"\n"+new MQHeaderList(msg[k][l],true)+"\n"+message+"\n";
				}
			}
			System.out.println("SUCCESS");
			returnMsg=returnMsg+"SUCCESS\n" ;
			System.out.println(returnMsg);

			return returnMsg;
		} catch (IOException ex) {
			System.out.println("An IOException occured whilst writing to the message buffer: " + ex);
			throw ex;
		} finally {
			release();
		}
	}
	/**
	 * Reads NumberOfMessages messages from the first destination only, one get per message with
	 * its own options. It reports each message's descriptor, headers and text.
	 */
	String get(MQMDParam mqmdParam,MQOptions mqOptions) throws MQException,MQDataException,InterruptedException,IOException{
		String returnMsg = null;
		try {
			// Create a connection to the QueueManager
			System.out.println("Connecting to queue manager: " + QueueManager);
			qMgr = new MQQueueManager(QueueManager);
			//Setting the open options.
			int openOptions = 0 ;
			// If the caller gave none of the three input-mode bits, bit 1 is added so the queue is
			// always opened for input. For example, caller options 0x20 become 0x21, while caller
			// options 0x4 stay 0x4.
			if ((!mqOptions.MQOO_openOptionsflag) || (( mqOptions.getMQOO_openOptions() & 0x00000007) == 0 )){
				// Set open option to INPUT_AS_Q_DEF (0x1)
				openOptions = 1 ;
			}
			if (mqOptions.MQOO_openOptionsflag) {
				openOptions |= mqOptions.getMQOO_openOptions();
			}
			System.out.println("openOptions: "+openOptions);
			System.out.println("Accessing queue: " + Queue[0]);
			// The two-argument accessQueue uses the connected queue manager, so ObjectQueueManager
			// plays no part in get.
			MQQueue queue = qMgr.accessQueue(Queue[0], openOptions);

			//Setting the get message options.
			MQMessage[] rcvMessage=new MQMessage[NumberOfMessages];
			for (int i=0 ; i<NumberOfMessages;i++) {
				rcvMessage[i] = new MQMessage();
			}
			MQGetMessageOptions[] gmo=new MQGetMessageOptions[NumberOfMessages];				
			for (int i=0 ; i<NumberOfMessages;i++) {
				gmo[i] = new MQGetMessageOptions();
			}
			MQMD[] md=new MQMD[NumberOfMessages];				
			for (int i=0 ; i<NumberOfMessages;i++) {
				md[i] = new MQMD();
			}
			String[] msgText=new String[NumberOfMessages];
			//get the message off the queue
			int i=0;
			for (i=0 ; i<NumberOfMessages;i++) {
				setMQMD(rcvMessage[i],mqmdParam);

				if (mqOptions.MQGMO_Optionsflag) {
					gmo[i].options=mqOptions.getMQGMO_Options();
				}
				System.out.println("gmo.options: "+gmo[i].options);
				if (mqOptions.MQGMO_matchOptionsflag){
					gmo[i].matchOptions=mqOptions.getMQGMO_matchOptions();
				}

				System.out.println("...and getting the message back again");
				// With default get options this call does not wait; when no matching message is
				// available it throws MQException, which is passed on after the finally below
				// backs out and disconnects.
				queue.get(rcvMessage[i], gmo[i]);
				System.out.println("getDataLength is: " + rcvMessage[i].getDataLength());
				// getDataLength gives the bytes left to read, so this takes the rest of the body as
				// text.
				msgText[i] = rcvMessage[i].readStringOfByteLength(rcvMessage[i].getDataLength());
				System.out.println("The message is: " + msgText[i]);
				md[i].copyFrom(rcvMessage[i]);
			}			
			if ( CommtBackout.equals("Commit") ) {
				System.out.println("message commit.\n");
			    qMgr.commit();
			} else if ( CommtBackout.equals("Backout") ) {
				System.out.println("message backout.\n");
			    qMgr.backout();
			}
			System.out.println("SleepBeforeSessionClose: "+SleepBeforeSessionClose);
			if (SleepBeforeSessionClose >0){
				Thread.sleep(SleepBeforeSessionClose * 1000);
			}
			//Close the queue
			System.out.println("Closing the queue");
			queue.close();

			//disconnect from the queue manager
			System.out.println("Disconnecting from the Queue Manager");
			qMgr.disconnect();
			qMgr=null;
			System.out.println("Done!");
			// i equals NumberOfMessages here, because a failed get leaves the method through the
			// exception handler.
			returnMsg="Receive message cont: "+i+"\n";
			for (int k=0;k< i;k++) {
				// Entries are numbered from 0 here, whereas put numbers them from 1.
				returnMsg= returnMsg+"\n\nMessage Number: "+k+"\n\n";
				returnMsg=returnMsg+md[k]+"\n"+new MQHeaderList(rcvMessage[k],true)+"\n"+msgText[k]+"\n\n";
			}
			System.out.println("SUCCESS");
			returnMsg =returnMsg+"SUCCESS\n" ;
			System.out.println(returnMsg);

			return returnMsg;

		} catch (IOException ex) {
			System.out.println("An IOException occured whilst writing to the message buffer: " + ex);
			throw ex;
		} finally {
			release();
		}
	}
}
