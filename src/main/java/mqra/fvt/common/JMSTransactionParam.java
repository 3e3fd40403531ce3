/*
 * Holds the JMS test settings taken from request strings. The sleep, destinations, put or get mode,
 * number of messages and message text follow the same rules as for the base Java test, so they are
 * inherited from MQBJTransactionParam; the JMS-only settings below follow those rules too.
 */
package mqra.fvt.common;

import mqra.fvt.servlet.MQBJTransactionParam;

public class JMSTransactionParam extends MQBJTransactionParam {
	/** Transaction mode of a local transacted JMS session, the second choice beside "JTA". */
	public static final String LOCAL = "Local";

	String ContainerMode;
	String EJB31TransactionAttr;
	String TransactonMode;
	String CommtRollback;
	String ConnectionFactory;
	String JMSMessageType;
	Integer IntegerValue;

	public boolean ContainerModeflag;
	public boolean EJB31TransactionAttrflag;
	public boolean TransactonModeflag;
	public boolean CommtRollbackflag;
	public boolean ConnectionFactoryflag;
	public boolean JMSMessageTypeflag;
	public boolean Integerflag;

	public void setContainerMode(String ContainerMode){
		ContainerModeflag=MQMDParam.given(ContainerMode);
		this.ContainerMode=ContainerModeflag ? ContainerMode : "";
	}
	public String getContainerMode(){
		return ContainerMode;
	}
	public void setEJB31TransactionAttr(String EJB31TransactionAttr){
		EJB31TransactionAttrflag=MQMDParam.given(EJB31TransactionAttr);
		this.EJB31TransactionAttr=EJB31TransactionAttrflag ? EJB31TransactionAttr : "";
	}
	public String getEJB31TransactionAttr(){
		return EJB31TransactionAttr;
	}
	/**
	 * As MQBJTransactionParam.setCommtBackout: the first checkbox ("JTA") wins when both are given,
	 * and with neither, "none" is stored and no transaction is used.
	 */
	public void setTransactonMode(String JTA,String Local){
		TransactonModeflag=MQMDParam.given(JTA)||MQMDParam.given(Local);
		TransactonMode=MQMDParam.given(JTA) ? JTA : MQMDParam.given(Local) ? Local : "none";
	}
	public String getTransactonMode(){
		return TransactonMode;
	}
	public void setCommtRollback(String CommtRollback){
		CommtRollbackflag=MQMDParam.given(CommtRollback);
		this.CommtRollback=CommtRollbackflag ? CommtRollback : "none";
	}
	public String getCommtRollback(){
		return CommtRollback;
	}
	public void setConnectionFactory(String ConnectionFactory){
		ConnectionFactoryflag=MQMDParam.given(ConnectionFactory);
		this.ConnectionFactory=ConnectionFactoryflag ? ConnectionFactory : "";
	}
	public String getConnectionFactory(){
		return ConnectionFactory;
	}
	/** TextMessage, BytesMessage, MapMessage, StreamMessage, ObjectMessage or Message. */
	public void setJMSMessageType(String JMSMessageType){
		JMSMessageTypeflag=MQMDParam.given(JMSMessageType);
		this.JMSMessageType=JMSMessageTypeflag ? JMSMessageType : "TextMessage";
	}
	public String getJMSMessageType(){
		return JMSMessageType;
	}
	/** The number that a bytes, map or stream message carries beside the text. */
	public void setInteger(String IntegerValue){
		Integerflag=MQMDParam.given(IntegerValue);
		this.IntegerValue=Integerflag ? Integer.valueOf(IntegerValue) : 0;
	}
	public Integer getInteger(){
		return IntegerValue;
	}
}
