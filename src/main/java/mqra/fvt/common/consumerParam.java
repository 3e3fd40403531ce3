/*
 * Holds the settings of a JMS get: how long each receive waits, in milliseconds (1000 when none is
 * given), and the message selector (none when empty).
 */
package mqra.fvt.common;

public class consumerParam {
	long ReceiveTimeout;
	String MessageSelector;

	public boolean ReceiveTimeoutflag;
	public boolean MessageSelectorflag;

	public void setReceiveTimeout(String ReceiveTimeout){
		ReceiveTimeoutflag=MQMDParam.given(ReceiveTimeout);
		this.ReceiveTimeout=ReceiveTimeoutflag ? Long.parseLong(ReceiveTimeout) : 1000;
	}
	public long getReceiveTimeout(){
		return ReceiveTimeout;
	}
	public void setMessageSelector(String MessageSelector){
		MessageSelectorflag=MQMDParam.given(MessageSelector);
		this.MessageSelector=MessageSelectorflag ? MessageSelector : null;
	}
	public String getMessageSelector(){
		return MessageSelector;
	}
}
