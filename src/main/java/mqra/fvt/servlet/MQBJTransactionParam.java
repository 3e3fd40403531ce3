/*
 * Holds transaction settings taken from request strings and hands them to MQBJ. Each setter stores
 * the value and sets its flag only when the input is non-empty; otherwise it stores a default and
 * leaves the flag false. A getter therefore returns null only when its setter was never called.
 * The numeric setters throw NumberFormatException for non-numeric text.
 */
package mqra.fvt.servlet;

import java.util.StringTokenizer;

public class MQBJTransactionParam {
	String CommtBackout;
	Integer SleepBeforeSessionClose;
	String ObjectQueueManager;
	String[] Destinations;
	String PutGetMode;
	Integer NumberOfMessages;
	String Message;
	
	public boolean CommtBackoutflag;
	public boolean SleepBeforeSessionCloseflag;
	public boolean ObjectQueueManagerflag;
	public boolean Destinationsflag;
	public boolean PutGetModeflag;
	public boolean NumberOfMessagesflag;
	public boolean Messageflag;
	
	/**
	 * Commit wins when both are given. The stored value is the text itself, so MQBJ acts only when
	 * it is exactly "Commit" or "Backout"; with neither given, "none" is stored and MQBJ skips
	 * that step.
	 */
	public void setCommtBackout(String Commit,String Backout){
		if(!(Commit==null||Commit.length()==0)){
			CommtBackoutflag=true;
			CommtBackout=Commit;
		}else if(!(Backout==null||Backout.length()==0)){
			CommtBackoutflag=true;
			CommtBackout=Backout;
		}else{
			CommtBackout="none";
		}
	}
	public String getCommtBackout(){
		return CommtBackout;
	}
	public void setSleepBeforeSessionClose(String SleepBeforeSessionClose){
		if(!(SleepBeforeSessionClose==null||SleepBeforeSessionClose.length()==0)){
			SleepBeforeSessionCloseflag=true;
			this.SleepBeforeSessionClose=Integer.parseInt(SleepBeforeSessionClose);
		}else{
			// Zero makes MQBJ close the session without pausing.
			this.SleepBeforeSessionClose=0;
		}
	}
	public Integer getSleepBeforeSessionClose(){
		return SleepBeforeSessionClose;
	}

	public void setObjectQueueManager(String ObjectQueueManager){
		if(!(ObjectQueueManager==null||ObjectQueueManager.length()==0)){
			ObjectQueueManagerflag=true;
			this.ObjectQueueManager=ObjectQueueManager;
		}else{
			this.ObjectQueueManager="";
		}
	}
	public String getObjectQueueManager(){
		return ObjectQueueManager;
	}
	
	/**
	 * Both inputs are joined with a space and split on spaces, so "Q1" plus "Q2 Q3" gives three
	 * names, and a null side adds no token. When both are empty a single empty name is stored, so
	 * MQBJ still accesses one queue.
	 */
	public void setDestinations(String Destination,String DestinationMulti){
		StringTokenizer st;
		if(!(Destination==null||Destination.length()==0) || !(DestinationMulti==null||DestinationMulti.length()==0)){
			Destinationsflag=true;
			String sDestinations=(Destination==null ? "" : Destination) + " " + (DestinationMulti==null ? "" : DestinationMulti);
			st = new StringTokenizer(sDestinations," ");
			int length;
			length=st.countTokens();
			Destinations=new String[length];
			for(int i = 0;i < length ;i ++){
				Destinations[i]=st.nextToken();
			}
		}else{
			Destinations=new String[1];
			Destinations[0]="";
		}
	}
	/**
	 * Returns the array itself, so changes made through the result are seen here too.
	 */
	public String[] getDestinations(){
		return Destinations;
	}
	
	public void setPutGetMode(String PutGetMode){
		if(!(PutGetMode==null||PutGetMode.length()==0)){
			PutGetModeflag=true;
			this.PutGetMode=PutGetMode;
		}else{
			this.PutGetMode="";
		}
	}
	public String getPutGetMode(){
		return PutGetMode;
	}
	
	public void setNumberOfMessages(String sNumberOfMessages){
		// NumberOfMessages
		if(!(sNumberOfMessages==null||sNumberOfMessages.length()==0)){
			NumberOfMessagesflag=true;
			NumberOfMessages=Integer.valueOf(sNumberOfMessages);
		}else{
			// Defaults to one message per destination.
			NumberOfMessages=1;
		}
	}
	public Integer getNumberOfMessages(){
		return NumberOfMessages;
	}
	
	public void setMessage(String Message){
		if(!(Message==null||Message.length()==0)){
			Messageflag=true;
			this.Message=Message;
		}else{
			this.Message="";
		}
	}
	public String getMessage(){
		return Message;
	}
	
}
