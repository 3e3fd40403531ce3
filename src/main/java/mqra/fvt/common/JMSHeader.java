/*
 * Holds the JMS header values given for a put. Delivery mode, priority and expiration (the time to
 * live in milliseconds) go to the send call and default to the JMS defaults; the others are set on
 * the message only when their flag is set.
 */
package mqra.fvt.common;

import javax.jms.Message;

public class JMSHeader {
	int JMSDeliveryMode;
	long JMSExpiration;
	int JMSPriority;
	String JMSCorrelationID;
	String JMSReplyTo;
	String JMSType;

	public boolean JMSDeliveryModeflag;
	public boolean JMSExpirationflag;
	public boolean JMSPriorityflag;
	public boolean JMSCorrelationIDflag;
	public boolean JMSReplyToflag;
	public boolean JMSTypeflag;

	/** 1 for NON_PERSISTENT, 2 for PERSISTENT. */
	public void setJMSDeliveryMode(String JMSDeliveryMode){
		JMSDeliveryModeflag=MQMDParam.given(JMSDeliveryMode);
		this.JMSDeliveryMode=JMSDeliveryModeflag ? Integer.parseInt(JMSDeliveryMode) : Message.DEFAULT_DELIVERY_MODE;
	}
	public int getJMSDeliveryMode(){
		return JMSDeliveryMode;
	}
	public void setJMSExpiration(String JMSExpiration){
		JMSExpirationflag=MQMDParam.given(JMSExpiration);
		this.JMSExpiration=JMSExpirationflag ? Long.parseLong(JMSExpiration) : Message.DEFAULT_TIME_TO_LIVE;
	}
	public long getJMSExpiration(){
		return JMSExpiration;
	}
	public void setJMSPriority(String JMSPriority){
		JMSPriorityflag=MQMDParam.given(JMSPriority);
		this.JMSPriority=JMSPriorityflag ? Integer.parseInt(JMSPriority) : Message.DEFAULT_PRIORITY;
	}
	public int getJMSPriority(){
		return JMSPriority;
	}
	public void setJMSCorrelationID(String JMSCorrelationID){
		JMSCorrelationIDflag=MQMDParam.given(JMSCorrelationID);
		this.JMSCorrelationID=JMSCorrelationIDflag ? JMSCorrelationID : "";
	}
	public String getJMSCorrelationID(){
		return JMSCorrelationID;
	}
	/** The JNDI name of the reply-to destination. */
	public void setJMSReplyTo(String JMSReplyTo){
		JMSReplyToflag=MQMDParam.given(JMSReplyTo);
		this.JMSReplyTo=JMSReplyToflag ? JMSReplyTo : "";
	}
	public String getJMSReplyTo(){
		return JMSReplyTo;
	}
	public void setJMSType(String JMSType){
		JMSTypeflag=MQMDParam.given(JMSType);
		this.JMSType=JMSTypeflag ? JMSType : "";
	}
	public String getJMSType(){
		return JMSType;
	}
}
