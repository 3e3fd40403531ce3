/*
 * Holds the MQMD fields taken from request strings and hands them to MQBJ.setMQMD. As in
 * MQBJTransactionParam, each setter stores the typed value and sets its flag only when the input is
 * non-empty; otherwise it stores the descriptor's default and leaves the flag false. Numbers are
 * decimal text and byte-array ids are hex text, the form in which the MQMD report shows them.
 * Report and MsgFlags take a single name and space-separated multi names, as MQOptions does.
 */
package mqra.fvt.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Each setter must run before its getter: an unset int field reads 0 and an unset String or array
 * reads null, not the default the setter would store. getPutDateTime needs both setPutDate and
 * setPutTime to have run, since it joins PutDate to PutTime.
 */
public class MQMDParam {
	int Version;
	int Report;
	int MsgType;
	int Expiry;
	int Feedback;
	int Encoding;
	int CodedCharSetId;
	String Format;
	int Priority;
	int Persistence;
	/**
	 * MsgId, CorrelId and GroupId hold 24 bytes and AccountingToken 32, the lengths their setters
	 * pass to fromHex.
	 */
	byte[] MsgId;
	byte[] CorrelId;
	String ReplyToQ;
	String ReplyToQMgr;
	String UserIdentifier;
	byte[] AccountingToken;
	String ApplIdentityData;
	int PutApplType;
	String PutApplName;
	/**
	 * Put date and time stay as text until getPutDateTime parses them together.
	 */
	String PutDate;
	String PutTime;
	String ApplOriginData;
	byte[] GroupId;
	int MsgSeqNumber;
	int Offset;
	/**
	 * Bitwise OR of MsgFlagsMap values, built by fromNames.
	 */
	int MsgFlags;
	int OriginalLength;

	public boolean Versionflag;
	public boolean Reportflag;
	public boolean MsgTypeflag;
	public boolean Expiryflag;
	public boolean Feedbackflag;
	public boolean Encodingflag;
	public boolean CodedCharSetIdflag;
	public boolean Formatflag;
	public boolean Priorityflag;
	public boolean Persistenceflag;
	public boolean MsgIdflag;
	public boolean CorrelIdflag;
	public boolean ReplyToQflag;
	public boolean ReplyToQMgrflag;
	public boolean UserIdentifierflag;
	public boolean AccountingTokenflag;
	public boolean ApplIdentityDataflag;
	public boolean PutApplTypeflag;
	public boolean PutApplNameflag;
	/** Set when a put date or a put time is given; the two make one getPutDateTime(). */
	public boolean PutDateTimeflag;
	public boolean ApplOriginDataflag;
	public boolean GroupIdflag;
	public boolean MsgSeqNumberflag;
	public boolean Offsetflag;
	public boolean MsgFlagsflag;
	public boolean OriginalLengthflag;

	/**
	 * Maps report names to bit values. Each WITH_DATA or WITH_FULL_DATA value includes the bits of
	 * the plainer one, so OR'ing names from one family keeps the widest: MQRO_COA 256 |
	 * MQRO_COA_WITH_FULL_DATA 1792 is 1792.
	 */
	static final Map<String, Integer> ReportMap = new HashMap<String, Integer>();
	static {
		ReportMap.put("MQRO_NONE", 0);
		ReportMap.put("MQRO_PAN", 1);
		ReportMap.put("MQRO_NAN", 2);
		ReportMap.put("MQRO_ACTIVITY", 4);
		ReportMap.put("MQRO_PASS_CORREL_ID", 64);
		ReportMap.put("MQRO_PASS_MSG_ID", 128);
		ReportMap.put("MQRO_COA", 256);
		ReportMap.put("MQRO_COA_WITH_DATA", 768);
		ReportMap.put("MQRO_COA_WITH_FULL_DATA", 1792);
		ReportMap.put("MQRO_COD", 2048);
		ReportMap.put("MQRO_COD_WITH_DATA", 6144);
		ReportMap.put("MQRO_COD_WITH_FULL_DATA", 14336);
		ReportMap.put("MQRO_PASS_DISCARD_AND_EXPIRY", 16384);
		ReportMap.put("MQRO_EXPIRATION", 2097152);
		ReportMap.put("MQRO_EXPIRATION_WITH_DATA", 6291456);
		ReportMap.put("MQRO_EXPIRATION_WITH_FULL_DATA", 14680064);
		ReportMap.put("MQRO_EXCEPTION", 16777216);
		ReportMap.put("MQRO_EXCEPTION_WITH_DATA", 50331648);
		ReportMap.put("MQRO_EXCEPTION_WITH_FULL_DATA", 117440512);
		ReportMap.put("MQRO_DISCARD_MSG", 134217728);
		// These names all map to 0, the default each of them stands for.
		ReportMap.put("MQRO_NEW_MSG_ID", 0);
		ReportMap.put("MQRO_COPY_MSG_ID_TO_CORREL_ID", 0);
		ReportMap.put("MQRO_DEAD_LETTER_Q", 0);
	}

	/**
	 * MQMF_NONE and MQMF_SEGMENTATION_INHIBITED are both 0, so naming either adds no bit to an OR.
	 */
	static final Map<String, Integer> MsgFlagsMap = new HashMap<String, Integer>();
	static {
		MsgFlagsMap.put("MQMF_NONE", 0);
		MsgFlagsMap.put("MQMF_SEGMENTATION_INHIBITED", 0);
		MsgFlagsMap.put("MQMF_SEGMENTATION_ALLOWED", 1);
		MsgFlagsMap.put("MQMF_SEGMENT", 2);
		MsgFlagsMap.put("MQMF_LAST_SEGMENT", 4);
		MsgFlagsMap.put("MQMF_MSG_IN_GROUP", 8);
		MsgFlagsMap.put("MQMF_LAST_MSG_IN_GROUP", 16);
	}

	/**
	 * Only null and the empty string count as not given; a value made of spaces counts as given
	 * and goes on to Integer.parseInt or the map lookup as it is.
	 */
	static boolean given(String s){
		return !(s==null||s.length()==0);
	}

	/**
	 * The single name sets the base value, then the multi names are OR'ed in; with no single name
	 * the base is 0. Example: "MQRO_COA" and "MQRO_PAN MQRO_NAN" give 256|1|2 = 259.
	 */
	static int fromNames(Map<String, Integer> map,String single,String multi){
		// A name missing from the map makes get return null, and unboxing that null throws
		// NullPointerException. The lookup is case-sensitive.
		int value=given(single) ? map.get(single) : 0;
		if(given(multi)){
			// Splits on spaces only, and runs of spaces give no empty tokens. Tabs or commas stay
			// inside a token, so that token fails the lookup.
			StringTokenizer st=new StringTokenizer(multi," ");
			while(st.hasMoreTokens()){
				value|=map.get(st.nextToken());
			}
		}
		return value;
	}

	/**
	 * Hex text to bytes, padded with zeros or cut to the field's length: "414D" with length 24
	 * gives 0x41 0x4D and 22 zero bytes.
	 */
	static byte[] fromHex(String hex,int length){
		// Rounds up so an odd-length string keeps its last digit, which is read on its own: "ABC"
		// gives 0xAB, then 0x0C.
		byte[] bytes=new byte[(hex.length()+1)/2];
		for(int i=0;i<hex.length();i+=2){
			// The two digits "FF" parse to 255, and the cast stores -1. A non-hex character throws
			// NumberFormatException.
			bytes[i/2]=(byte)Integer.parseInt(hex.substring(i,Math.min(i+2,hex.length())),16);
		}
		// Arrays.copyOf pads with zero bytes or drops the excess, so every result is exactly
		// length bytes long.
		return Arrays.copyOf(bytes,length);
	}

	/**
	 * The scalar setters share this shape: the flag comes from given, then the field takes either
	 * the parsed input or a fixed default. The flag is assigned before parsing, so a malformed
	 * number throws NumberFormatException with the flag already true and the old value kept.
	 */
	public void setVersion(String Version){
		Versionflag=given(Version);
		this.Version=Versionflag ? Integer.parseInt(Version) : 2;
	}
	public int getVersion(){
		return Version;
	}
	public void setReport(String Report,String ReportMulti){
		// The flag is true if either input is given, but the value is always computed, and it is 0
		// when neither is given.
		Reportflag=given(Report)||given(ReportMulti);
		this.Report=fromNames(ReportMap,Report,ReportMulti);
	}
	public int getReport(){
		return Report;
	}
	public void setMsgType(String MsgType){
		MsgTypeflag=given(MsgType);
		this.MsgType=MsgTypeflag ? Integer.parseInt(MsgType) : 8;
	}
	public int getMsgType(){
		return MsgType;
	}
	public void setExpiry(String Expiry){
		Expiryflag=given(Expiry);
		this.Expiry=Expiryflag ? Integer.parseInt(Expiry) : -1;
	}
	public int getExpiry(){
		return Expiry;
	}
	public void setFeedback(String Feedback){
		Feedbackflag=given(Feedback);
		this.Feedback=Feedbackflag ? Integer.parseInt(Feedback) : 0;
	}
	public int getFeedback(){
		return Feedback;
	}
	public void setEncoding(String Encoding){
		Encodingflag=given(Encoding);
		this.Encoding=Encodingflag ? Integer.parseInt(Encoding) : 273;
	}
	public int getEncoding(){
		return Encoding;
	}
	public void setCodedCharSetId(String CodedCharSetId){
		CodedCharSetIdflag=given(CodedCharSetId);
		this.CodedCharSetId=CodedCharSetIdflag ? Integer.parseInt(CodedCharSetId) : 0;
	}
	public int getCodedCharSetId(){
		return CodedCharSetId;
	}
	public void setFormat(String Format){
		Formatflag=given(Format);
		// The unset default is eight spaces, not an empty string.
		this.Format=Formatflag ? Format : "        ";
	}
	public String getFormat(){
		return Format;
	}
	public void setPriority(String Priority){
		Priorityflag=given(Priority);
		this.Priority=Priorityflag ? Integer.parseInt(Priority) : -1;
	}
	public int getPriority(){
		return Priority;
	}
	public void setPersistence(String Persistence){
		Persistenceflag=given(Persistence);
		this.Persistence=Persistenceflag ? Integer.parseInt(Persistence) : 2;
	}
	public int getPersistence(){
		return Persistence;
	}
	public void setMsgId(String MsgId){
		MsgIdflag=given(MsgId);
		// An unset id passes "" to fromHex, so the array still has its full 24 bytes.
		this.MsgId=fromHex(MsgIdflag ? MsgId : "",24);
	}
	public byte[] getMsgId(){
		return MsgId;
	}
	public void setCorrelId(String CorrelId){
		CorrelIdflag=given(CorrelId);
		this.CorrelId=fromHex(CorrelIdflag ? CorrelId : "",24);
	}
	public byte[] getCorrelId(){
		return CorrelId;
	}
	public void setReplyToQ(String ReplyToQ){
		ReplyToQflag=given(ReplyToQ);
		this.ReplyToQ=ReplyToQflag ? ReplyToQ : "";
	}
	public String getReplyToQ(){
		return ReplyToQ;
	}
	public void setReplyToQMgr(String ReplyToQMgr){
		ReplyToQMgrflag=given(ReplyToQMgr);
		this.ReplyToQMgr=ReplyToQMgrflag ? ReplyToQMgr : "";
	}
	public String getReplyToQMgr(){
		return ReplyToQMgr;
	}
	public void setUserIdentifier(String UserIdentifier){
		UserIdentifierflag=given(UserIdentifier);
		this.UserIdentifier=UserIdentifierflag ? UserIdentifier : "";
	}
	public String getUserIdentifier(){
		return UserIdentifier;
	}
	public void setAccountingToken(String AccountingToken){
		AccountingTokenflag=given(AccountingToken);
		// Works like the ids but with 32 bytes, so hex text longer than 64 digits is cut off.
		this.AccountingToken=fromHex(AccountingTokenflag ? AccountingToken : "",32);
	}
	public byte[] getAccountingToken(){
		return AccountingToken;
	}
	public void setApplIdentityData(String ApplIdentityData){
		ApplIdentityDataflag=given(ApplIdentityData);
		this.ApplIdentityData=ApplIdentityDataflag ? ApplIdentityData : "";
	}
	public String getApplIdentityData(){
		return ApplIdentityData;
	}
	public void setPutApplType(String PutApplType){
		PutApplTypeflag=given(PutApplType);
		this.PutApplType=PutApplTypeflag ? Integer.parseInt(PutApplType) : 0;
	}
	public int getPutApplType(){
		return PutApplType;
	}
	public void setPutApplName(String PutApplName){
		PutApplNameflag=given(PutApplName);
		this.PutApplName=PutApplNameflag ? PutApplName : "";
	}
	public String getPutApplName(){
		return PutApplName;
	}
	/** yyyyMMdd; when only the time is given, the date is today's. */
	public void setPutDate(String PutDate){
		// Because the flag is OR-assigned, either setter can raise it and neither can clear it:
		// setPutTime("12000000") followed by setPutDate("") leaves it true. Reusing the object
		// keeps a raised flag.
		PutDateTimeflag|=given(PutDate);
		// The default is today's date in the JVM's default time zone, taken when this setter runs.
		this.PutDate=given(PutDate) ? PutDate : new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
	/** HHmmssSS, the last two digits hundredths of a second; when only the date is given, midnight. */
	public void setPutTime(String PutTime){
		PutDateTimeflag|=given(PutTime);
		this.PutTime=given(PutTime) ? PutTime : "00000000";
	}
	public GregorianCalendar getPutDateTime(){
		// The calendar uses the default time zone and locale, the same ones the parser below uses.
		GregorianCalendar cal=new GregorianCalendar();
		try{
			// Only the first six characters of PutTime, HHmmss, go to the parser, and a PutTime
			// shorter than six characters throws StringIndexOutOfBoundsException. SimpleDateFormat
			// is lenient by default, so an out-of-range field rolls over instead of failing.
			cal.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(PutDate+PutTime.substring(0,6)));
		}catch(ParseException e){
			// The ParseException is wrapped in an unchecked exception, so callers need not declare
			// it.
			throw new IllegalArgumentException("Put date "+PutDate+" or put time "+PutTime+" is not yyyyMMdd HHmmssSS",e);
		}
		// The digits after the sixth are hundredths of a second, turned into milliseconds by
		// multiplying by ten: "12345678" gives 12:34:56 and 780 ms. A PutTime of exactly six
		// characters leaves "" here, which throws NumberFormatException.
		cal.set(GregorianCalendar.MILLISECOND,Integer.parseInt(PutTime.substring(6))*10);
		return cal;
	}
	public void setApplOriginData(String ApplOriginData){
		ApplOriginDataflag=given(ApplOriginData);
		this.ApplOriginData=ApplOriginDataflag ? ApplOriginData : "";
	}
	public String getApplOriginData(){
		return ApplOriginData;
	}
	public void setGroupId(String GroupId){
		GroupIdflag=given(GroupId);
		this.GroupId=fromHex(GroupIdflag ? GroupId : "",24);
	}
	public byte[] getGroupId(){
		return GroupId;
	}
	public void setMsgSeqNumber(String MsgSeqNumber){
		MsgSeqNumberflag=given(MsgSeqNumber);
		this.MsgSeqNumber=MsgSeqNumberflag ? Integer.parseInt(MsgSeqNumber) : 1;
	}
	public int getMsgSeqNumber(){
		return MsgSeqNumber;
	}
	public void setOffset(String Offset){
		Offsetflag=given(Offset);
		this.Offset=Offsetflag ? Integer.parseInt(Offset) : 0;
	}
	public int getOffset(){
		return Offset;
	}
	public void setMsgFlags(String MsgFlags,String MsgFlagsMulti){
		// As in setReport, the flag follows either input, and the value falls to 0 when both are
		// empty.
		MsgFlagsflag=given(MsgFlags)||given(MsgFlagsMulti);
		this.MsgFlags=fromNames(MsgFlagsMap,MsgFlags,MsgFlagsMulti);
	}
	public int getMsgFlags(){
		return MsgFlags;
	}
	public void setOriginalLength(String OriginalLength){
		OriginalLengthflag=given(OriginalLength);
		this.OriginalLength=OriginalLengthflag ? Integer.parseInt(OriginalLength) : -1;
	}
	public int getOriginalLength(){
		return OriginalLength;
	}
}
