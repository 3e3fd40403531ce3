/*
 * Runs one JMS put or get for MQFVT, directly or inside an MQRAFVTService method, and returns a
 * text report in the manner of MQBJ. The connection factory and the destinations are looked up by
 * the JNDI names given in the form. With the transaction mode "Local" the session is a local
 * transacted one, which is committed or rolled back here according to CommtRollback; under JTA the
 * caller's transaction decides, and with neither there is no transaction.
 */
package mqra.fvt.common;

import java.util.Enumeration;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import mqra.fvt.exception.MQRAFVTException;

public class MQJMS {

	/**
	 * Sends NumberOfMessages messages to every destination in message-major order, as MQBJ.put
	 * does, and reports each message's headers and properties, then the text.
	 */
	public String put(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		ConnectionFactory cf=(ConnectionFactory)lookup(jmst.getConnectionFactory());
		String[] names=jmst.getDestinations();
		Destination[] destinations=new Destination[names.length];
		for(int i=0;i<names.length;i++){
			destinations[i]=(Destination)lookup(names[i]);
		}
		Connection connection=cf.createConnection();
		try{
			Session session=createSession(connection,jmst);
			MessageProducer producer=session.createProducer(null);
			String returnMsg="";
			int i=0;
			int j=0;
			for(j=0;j<jmst.getNumberOfMessages();j++){
				for(i=0;i<destinations.length;i++){
					Message msg=createMessage(session,jmst);
					if(jmsh.JMSCorrelationIDflag){
						msg.setJMSCorrelationID(jmsh.getJMSCorrelationID());
					}
					if(jmsh.JMSTypeflag){
						msg.setJMSType(jmsh.getJMSType());
					}
					if(jmsh.JMSReplyToflag){
						msg.setJMSReplyTo((Destination)lookup(jmsh.getJMSReplyTo()));
					}
					setProperties(msg,jmsp);
					setProperties(msg,jmss);
					System.out.println("Sending a message...");
					producer.send(destinations[i],msg,jmsh.getJMSDeliveryMode(),jmsh.getJMSPriority(),jmsh.getJMSExpiration());
					returnMsg=returnMsg+"\n\nMessage Number: "+(j+1)+" Destination: "+names[i]+"\n\n"+describe(msg)+"\n"+jmst.getMessage()+"\n";
				}
			}
			end(session,jmst);
			producer.close();
			session.close();
			return "Send message count: "+j+" * Destinations:"+i+"\n"+returnMsg+"SUCCESS\n";
		}finally{
			connection.close();
		}
	}

	/**
	 * Receives up to NumberOfMessages messages from the first destination, each within
	 * ReceiveTimeout, and reports each message's headers, properties and content. A receive that
	 * times out ends the loop and is reported.
	 */
	public String get(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		ConnectionFactory cf=(ConnectionFactory)lookup(jmst.getConnectionFactory());
		Destination destination=(Destination)lookup(jmst.getDestinations()[0]);
		Connection connection=cf.createConnection();
		try{
			connection.start();
			Session session=createSession(connection,jmst);
			MessageConsumer consumer=session.createConsumer(destination,cnsmrprm.getMessageSelector());
			String returnMsg="";
			int i=0;
			for(i=0;i<jmst.getNumberOfMessages();i++){
				Message msg=consumer.receive(cnsmrprm.getReceiveTimeout());
				if(msg==null){
					returnMsg=returnMsg+"\n\nNo message received within "+cnsmrprm.getReceiveTimeout()+" ms\n\n";
					break;
				}
				returnMsg=returnMsg+"\n\nMessage Number: "+i+"\n\n"+describe(msg)+"\n"+content(msg)+"\n\n";
			}
			end(session,jmst);
			// A consumer left open keeps the messages dispatched to it from later receivers.
			consumer.close();
			session.close();
			return "Receive message count: "+i+"\n"+returnMsg+"SUCCESS\n";
		}finally{
			connection.close();
		}
	}

	static Object lookup(String name) throws MQRAFVTException{
		try{
			return new InitialContext().lookup(name);
		}catch(NamingException e){
			throw new MQRAFVTException("JNDI name "+name+" cannot be looked up",e);
		}
	}

	static Session createSession(Connection connection,JMSTransactionParam jmst) throws JMSException{
		return connection.createSession(jmst.getTransactonMode().equals(JMSTransactionParam.LOCAL),Session.AUTO_ACKNOWLEDGE);
	}

	/** Ends a local transaction as CommtRollback says, then sleeps as MQBJ does. */
	static void end(Session session,JMSTransactionParam jmst) throws JMSException,InterruptedException{
		if(jmst.getTransactonMode().equals(JMSTransactionParam.LOCAL)){
			if(jmst.getCommtRollback().equals("Commit")){
				System.out.println("session commit.");
				session.commit();
			}else if(jmst.getCommtRollback().equals("Rollback")){
				System.out.println("session rollback.");
				session.rollback();
			}
		}
		if(jmst.getSleepBeforeSessionClose()>0){
			Thread.sleep(jmst.getSleepBeforeSessionClose()*1000);
		}
	}

	/** The message and Integer fields are the content; a plain Message has none. */
	static Message createMessage(Session session,JMSTransactionParam jmst) throws JMSException{
		String type=jmst.getJMSMessageType();
		if(type.equals("BytesMessage")){
			BytesMessage msg=session.createBytesMessage();
			msg.writeUTF(jmst.getMessage());
			msg.writeInt(jmst.getInteger());
			return msg;
		}else if(type.equals("MapMessage")){
			MapMessage msg=session.createMapMessage();
			msg.setString("message",jmst.getMessage());
			msg.setInt("Integer",jmst.getInteger());
			return msg;
		}else if(type.equals("StreamMessage")){
			StreamMessage msg=session.createStreamMessage();
			msg.writeString(jmst.getMessage());
			msg.writeInt(jmst.getInteger());
			return msg;
		}else if(type.equals("ObjectMessage")){
			return session.createObjectMessage(jmst.getMessage());
		}else if(type.equals("Message")){
			return session.createMessage();
		}
		return session.createTextMessage(jmst.getMessage());
	}

	/** Reads back what createMessage wrote. */
	static String content(Message msg) throws JMSException{
		if(msg instanceof TextMessage){
			return ((TextMessage)msg).getText();
		}else if(msg instanceof BytesMessage){
			return ((BytesMessage)msg).readUTF()+"\n"+((BytesMessage)msg).readInt();
		}else if(msg instanceof MapMessage){
			return ((MapMessage)msg).getString("message")+"\n"+((MapMessage)msg).getInt("Integer");
		}else if(msg instanceof StreamMessage){
			return ((StreamMessage)msg).readString()+"\n"+((StreamMessage)msg).readInt();
		}else if(msg instanceof ObjectMessage){
			return String.valueOf(((ObjectMessage)msg).getObject());
		}
		return "";
	}

	static void setProperties(Message msg,JMSProperty properties) throws JMSException{
		for(Map.Entry<String, Object> property : properties.getProperties().entrySet()){
			msg.setObjectProperty(property.getKey(),property.getValue());
		}
	}

	/** The JMS headers and every property of the message, one per line. */
	static String describe(Message msg) throws JMSException{
		String str=msg.getClass().getSimpleName()
				+"\nJMSMessageID: "+msg.getJMSMessageID()
				+"\nJMSDestination: "+msg.getJMSDestination()
				+"\nJMSDeliveryMode: "+msg.getJMSDeliveryMode()
				+"\nJMSPriority: "+msg.getJMSPriority()
				+"\nJMSExpiration: "+msg.getJMSExpiration()
				+"\nJMSTimestamp: "+msg.getJMSTimestamp()
				+"\nJMSCorrelationID: "+msg.getJMSCorrelationID()
				+"\nJMSReplyTo: "+msg.getJMSReplyTo()
				+"\nJMSType: "+msg.getJMSType()
				+"\nJMSRedelivered: "+msg.getJMSRedelivered();
		for(Enumeration<?> names=msg.getPropertyNames();names.hasMoreElements();){
			String name=(String)names.nextElement();
			str=str+"\n"+name+": "+msg.getObjectProperty(name);
		}
		return str;
	}
}
