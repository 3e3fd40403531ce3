/*
 * Holds the provider-specific JMS_IBM_* properties given for a put, in the same way as JMSProperty.
 * Report options, message type, feedback, put application type and encoding are decimal numbers
 * (MQRO_COA is 256, for example); format and character set are text; last message in group is
 * true or false.
 */
package mqra.fvt.common;

public class JMSproviderSpecific extends JMSProperty {
	public void setJMS_IBM_Report_Exception(String value){
		set("JMS_IBM_Report_Exception",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_Expiration(String value){
		set("JMS_IBM_Report_Expiration",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_COA(String value){
		set("JMS_IBM_Report_COA",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_COD(String value){
		set("JMS_IBM_Report_COD",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_PAN(String value){
		set("JMS_IBM_Report_PAN",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_NAN(String value){
		set("JMS_IBM_Report_NAN",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_Pass_Msg_ID(String value){
		set("JMS_IBM_Report_Pass_Msg_ID",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_Pass_Correl_ID(String value){
		set("JMS_IBM_Report_Pass_Correl_ID",value,Integer::valueOf);
	}
	public void setJMS_IBM_Report_Discard_Msg(String value){
		set("JMS_IBM_Report_Discard_Msg",value,Integer::valueOf);
	}
	public void setJMS_IBM_MsgType(String value){
		set("JMS_IBM_MsgType",value,Integer::valueOf);
	}
	public void setJMS_IBM_Feedback(String value){
		set("JMS_IBM_Feedback",value,Integer::valueOf);
	}
	public void setJMS_IBM_Format(String value){
		set("JMS_IBM_Format",value,String::valueOf);
	}
	public void setJMS_IBM_PutApplType(String value){
		set("JMS_IBM_PutApplType",value,Integer::valueOf);
	}
	public void setJMS_IBM_Encoding(String value){
		set("JMS_IBM_Encoding",value,Integer::valueOf);
	}
	public void setJMS_IBM_Character_Set(String value){
		set("JMS_IBM_Character_Set",value,String::valueOf);
	}
	public void setJMS_IBM_Last_Msg_In_Group(String value){
		set("JMS_IBM_Last_Msg_In_Group",value,Boolean::valueOf);
	}
}
