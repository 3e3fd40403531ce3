/*
 * Turns option names given as strings into integer bit masks for four option sets: put-message,
 * get-message, get-message match and open options. Each set has a static name-to-value table, an
 * Integer field that stays null until its setter assigns it, and a public flag that records
 * whether the setter received any non-empty input. A setter first looks up a single name, which
 * replaces the current value, then ORs in each name from a space-separated list. Each getter
 * returns what the last setter calls left, or null if its setter was never called with input.
 */
package mqra.fvt.servlet;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class MQOptions {	

	/**
	 * These stay null until the matching setter gets non-empty input, so callers can tell "not
	 * given" (null) from an explicit 0 such as MQPMO_NONE.
	 */
	Integer MQPMO_Options = null;
	Integer MQGMO_Options = null;
	Integer MQGMO_matchOptions = null;
	Integer MQOO_openOptions = null;
	
	//Flags telling the user and MQRA which options have been set
	public boolean MQPMO_Optionsflag = false;
	public boolean MQGMO_Optionsflag = false;
	public boolean MQGMO_matchOptionsflag = false;
	public boolean MQOO_openOptionsflag = false;

	/**
	 * Lookup table for put-message option names; most values are single bits, so several names can
	 * be combined with OR.
	 */
	static final Map<String, Integer>MQPMO_OptionsMap = new HashMap<String, Integer>() ;
	static { 
		MQPMO_OptionsMap.put("MQPMO_VERSION_1",	1);
 		MQPMO_OptionsMap.put("MQPMO_VERSION_2", 2);
 		MQPMO_OptionsMap.put("MQPMO_VERSION_3",	3);
 		MQPMO_OptionsMap.put("MQPMO_CURRENT_VERSION",	3);
 		MQPMO_OptionsMap.put("MQPMO_SYNCPOINT",	2);
 		MQPMO_OptionsMap.put("MQPMO_NO_SYNCPOINT",	4);
 		MQPMO_OptionsMap.put("MQPMO_DEFAULT_CONTEXT",	32);
 		MQPMO_OptionsMap.put("MQPMO_NEW_MSG_ID",	64);
 		MQPMO_OptionsMap.put("MQPMO_NEW_CORREL_ID",	128);
 		MQPMO_OptionsMap.put("MQPMO_PASS_IDENTITY_CONTEXT",	256);
 		MQPMO_OptionsMap.put("MQPMO_PASS_ALL_CONTEXT",	512);
 		MQPMO_OptionsMap.put("MQPMO_SET_IDENTITY_CONTEXT",	1024);
 		MQPMO_OptionsMap.put("MQPMO_SET_ALL_CONTEXT",	2048);
 		MQPMO_OptionsMap.put("MQPMO_ALTERNATE_USER_AUTHORITY",	4096);
 		MQPMO_OptionsMap.put("MQPMO_FAIL_IF_QUIESCING",	8192);
 		MQPMO_OptionsMap.put("MQPMO_NO_CONTEXT",	16384);
 		MQPMO_OptionsMap.put("MQPMO_LOGICAL_ORDER",	32768);
 		MQPMO_OptionsMap.put("MQPMO_ASYNC_RESPONSE",	65536);
 		MQPMO_OptionsMap.put("MQPMO_SYNC_RESPONSE",	131072);
 		MQPMO_OptionsMap.put("MQPMO_RESOLVE_LOCAL_Q",	262144);
 		MQPMO_OptionsMap.put("MQPMO_WARN_IF_NO_SUBS_MATCHED",	524288);
 		MQPMO_OptionsMap.put("MQPMO_RETAIN",	2097152);
 		MQPMO_OptionsMap.put("MQPMO_MD_FOR_OUTPUT_ONLY",	8388608);
 		MQPMO_OptionsMap.put("MQPMO_SCOPE_QMGR",	67108864);
 		MQPMO_OptionsMap.put("MQPMO_SUPPRESS_REPLYTO",	134217728);
 		MQPMO_OptionsMap.put("MQPMO_NOT_OWN_SUBS",	268435456);
 		// These three names and MQPMO_NONE map to 0, so naming them sets the flag but adds no
 		// bits.
 		MQPMO_OptionsMap.put("MQPMO_RESPONSE_AS_Q_DEF",	0);
 		MQPMO_OptionsMap.put("MQPMO_RESPONSE_AS_TOPIC_DEF",	0);
 		MQPMO_OptionsMap.put("MQPMO_NONE",	0);
 		MQPMO_OptionsMap.put("MQPMO_PUB_OPTIONS_MASK",	2097152);
	}

	
	/**
	 * Lookup table for get-message option names; MQGMO_NO_WAIT, MQGMO_NONE and
	 * MQGMO_PROPERTIES_AS_Q_DEF are 0, so they change nothing when OR'ed.
	 */
	static final Map<String, Integer>MQGMO_OptionsMap = new HashMap<String, Integer>() ;
	static {
		MQGMO_OptionsMap.put("MQGMO_VERSION_1", 1);
		MQGMO_OptionsMap.put("MQGMO_VERSION_2", 2);
		MQGMO_OptionsMap.put("MQGMO_VERSION_3", 3);
		MQGMO_OptionsMap.put("MQGMO_VERSION_4", 4);
		MQGMO_OptionsMap.put("MQGMO_CURRENT_VERSION", 4);
		MQGMO_OptionsMap.put("MQGMO_WAIT", 1);
		MQGMO_OptionsMap.put("MQGMO_NO_WAIT", 0);
		MQGMO_OptionsMap.put("MQGMO_SET_SIGNAL", 8);
		MQGMO_OptionsMap.put("MQGMO_FAIL_IF_QUIESCING", 8192);
		MQGMO_OptionsMap.put("MQGMO_SYNCPOINT", 2);
		MQGMO_OptionsMap.put("MQGMO_SYNCPOINT_IF_PERSISTENT", 4096);
		MQGMO_OptionsMap.put("MQGMO_NO_SYNCPOINT", 4);
		MQGMO_OptionsMap.put("MQGMO_MARK_SKIP_BACKOUT", 128);
		MQGMO_OptionsMap.put("MQGMO_BROWSE_FIRST", 16);
		MQGMO_OptionsMap.put("MQGMO_BROWSE_NEXT", 32);
		MQGMO_OptionsMap.put("MQGMO_BROWSE_MSG_UNDER_CURSOR", 2048);
		MQGMO_OptionsMap.put("MQGMO_MSG_UNDER_CURSOR", 256);
		MQGMO_OptionsMap.put("MQGMO_LOCK", 512);
		MQGMO_OptionsMap.put("MQGMO_UNLOCK", 1024);
		MQGMO_OptionsMap.put("MQGMO_ACCEPT_TRUNCATED_MSG", 64);
		MQGMO_OptionsMap.put("MQGMO_CONVERT", 16384);
		MQGMO_OptionsMap.put("MQGMO_LOGICAL_ORDER", 32768);
		MQGMO_OptionsMap.put("MQGMO_COMPLETE_MSG", 65536);
		MQGMO_OptionsMap.put("MQGMO_ALL_MSGS_AVAILABLE", 131072);
		MQGMO_OptionsMap.put("MQGMO_ALL_SEGMENTS_AVAILABLE", 262144);
		MQGMO_OptionsMap.put("MQGMO_MARK_BROWSE_HANDLE", 1048576);
		MQGMO_OptionsMap.put("MQGMO_MARK_BROWSE_CO_OP", 2097152);
		MQGMO_OptionsMap.put("MQGMO_UNMARK_BROWSE_CO_OP", 4194304);
		MQGMO_OptionsMap.put("MQGMO_UNMARK_BROWSE_HANDLE", 8388608);
		MQGMO_OptionsMap.put("MQGMO_UNMARKED_BROWSE_MSG", 16777216);
		MQGMO_OptionsMap.put("MQGMO_PROPERTIES_FORCE_MQRFH2", 33554432);
		MQGMO_OptionsMap.put("MQGMO_NO_PROPERTIES", 67108864);
		MQGMO_OptionsMap.put("MQGMO_PROPERTIES_IN_HANDLE", 134217728);
		MQGMO_OptionsMap.put("MQGMO_PROPERTIES_COMPATIBILITY", 268435456);
		MQGMO_OptionsMap.put("MQGMO_PROPERTIES_AS_Q_DEF", 0);
		MQGMO_OptionsMap.put("MQGMO_NONE", 0);
		// These two entries are combinations of other entries, not single bits: 17825808 =
		// 16777216 | 1048576 | 16 (UNMARKED_BROWSE_MSG, MARK_BROWSE_HANDLE, BROWSE_FIRST), and
		// 18874384 = 16777216 | 2097152 | 16 (with MARK_BROWSE_CO_OP instead).
		MQGMO_OptionsMap.put("MQGMO_BROWSE_HANDLE", 17825808);
		MQGMO_OptionsMap.put("MQGMO_BROWSE_CO_OP", 18874384);
	}



	/**
	 * Match-option table; the six match names are the bits 1 to 32, so any subset OR's to a
	 * distinct value from 0 to 63.
	 */
	static final Map<String, Integer>MQGMO_matchOptionsMap = new HashMap<String, Integer>() ;
	static {
		MQGMO_matchOptionsMap.put("MQMO_MATCH_MSG_ID", 1);
		MQGMO_matchOptionsMap.put("MQMO_MATCH_CORREL_ID", 2);
		MQGMO_matchOptionsMap.put("MQMO_MATCH_GROUP_ID", 4);
		MQGMO_matchOptionsMap.put("MQMO_MATCH_MSG_SEQ_NUMBER", 8);
		MQGMO_matchOptionsMap.put("MQMO_MATCH_OFFSET", 16);
		MQGMO_matchOptionsMap.put("MQMO_MATCH_MSG_TOKEN", 32);
		MQGMO_matchOptionsMap.put("MQMO_NONE", 0);
		}
	

	/**
	 * Open-option table; the two *_AS_Q_DEF names that map to 0 contribute no bits.
	 */
	static final Map<String, Integer>MQOO_openOptionsMap = new HashMap<String, Integer>() ;
		static {
		MQOO_openOptionsMap.put("MQOO_BIND_AS_Q_DEF", 0);
		MQOO_openOptionsMap.put("MQOO_READ_AHEAD_AS_Q_DEF", 0);
		MQOO_openOptionsMap.put("MQOO_INPUT_AS_Q_DEF", 1);
		MQOO_openOptionsMap.put("MQOO_INPUT_SHARED", 2);
		MQOO_openOptionsMap.put("MQOO_INPUT_EXCLUSIVE", 4);
		MQOO_openOptionsMap.put("MQOO_BROWSE", 8);
		MQOO_openOptionsMap.put("MQOO_OUTPUT", 16);
		MQOO_openOptionsMap.put("MQOO_INQUIRE", 32);
		MQOO_openOptionsMap.put("MQOO_SET", 64);
		MQOO_openOptionsMap.put("MQOO_SAVE_ALL_CONTEXT", 128);
		MQOO_openOptionsMap.put("MQOO_PASS_IDENTITY_CONTEXT", 256);
		MQOO_openOptionsMap.put("MQOO_PASS_ALL_CONTEXT", 512);
		MQOO_openOptionsMap.put("MQOO_SET_IDENTITY_CONTEXT", 1024);
		MQOO_openOptionsMap.put("MQOO_SET_ALL_CONTEXT", 2048);
		MQOO_openOptionsMap.put("MQOO_ALTERNATE_USER_AUTHORITY", 4096);
		MQOO_openOptionsMap.put("MQOO_FAIL_IF_QUIESCING", 8192);
		MQOO_openOptionsMap.put("MQOO_BIND_ON_OPEN", 16384);
		MQOO_openOptionsMap.put("MQOO_BIND_NOT_FIXED", 32768);
		MQOO_openOptionsMap.put("MQOO_CO_OP", 131072);
		MQOO_openOptionsMap.put("MQOO_NO_READ_AHEAD", 524288);
		MQOO_openOptionsMap.put("MQOO_READ_AHEAD", 1048576);
		MQOO_openOptionsMap.put("MQOO_RESOLVE_NAMES", 65536);
		MQOO_openOptionsMap.put("MQOO_RESOLVE_LOCAL_Q", 262144);
		}
	
	/**
	 * The single name replaces the current value, and the multi string is then OR'ed onto it. This
	 * order matters: the single name sets the base value. Example: single "MQPMO_NONE" and multi
	 * "MQPMO_SYNCPOINT MQPMO_NEW_MSG_ID" give 0|2|64 = 66. Without a single name the base is 0.
	 */
	public void setMQPMO_Options(String MQPMO_Options , String MQPMO_OptionsMulti) {
		if (MQPMO_Options != null && MQPMO_Options.length() != 0) {
			MQPMO_Optionsflag = true;
			// A name missing from the table makes get return null, so the field becomes null while
			// the flag is already true.
			this.MQPMO_Options = MQPMO_OptionsMap.get(MQPMO_Options);
		}
		//Space-separated option names are OR'ed into the current value
		if (MQPMO_OptionsMulti != null && MQPMO_OptionsMulti.length() != 0) {
			final StringTokenizer st = new StringTokenizer( MQPMO_OptionsMulti , " " );
			MQPMO_Optionsflag = true;
			// Starting from 0 keeps the compound OR below from unboxing a null Integer when no
			// single name was given.
			if (this.MQPMO_Options == null) {
				this.MQPMO_Options = 0;
			}
			while (st.hasMoreTokens()) {
				// Each token is unboxed before the OR, so a token missing from the table throws
				// NullPointerException and stops the loop part way. Repeated spaces give no empty
				// tokens, and a duplicate name leaves the value unchanged.
				this.MQPMO_Options |= MQPMO_OptionsMap.get(st.nextToken());
			}			
		}		
	}
	

	/**
	 * Returns null if neither argument of the setter was non-empty. Otherwise it returns the
	 * combined mask, for example 66 for the names in the setter's documented example.
	 */
	public Integer getMQPMO_Options() {
		return MQPMO_Options;
	}
	
	
	/**
	 * Works like setMQPMO_Options but uses the get-message table. For example, single "MQGMO_WAIT"
	 * and multi "MQGMO_SYNCPOINT MQGMO_CONVERT" give 1|2|16384 = 16387.
	 */
	public void setMQGMO_Options(String MQGMO_Options , String MQGMO_OptionsMulti) {
		if (MQGMO_Options != null && MQGMO_Options.length() != 0) {
			MQGMO_Optionsflag = true;
			this.MQGMO_Options = MQGMO_OptionsMap.get(MQGMO_Options);
		}
		if (MQGMO_OptionsMulti != null && MQGMO_OptionsMulti.length() != 0) {
			MQGMO_Optionsflag = true;
			final StringTokenizer st = new StringTokenizer( MQGMO_OptionsMulti , " " );
			// Needed so the OR loop has a non-null base when only the list argument is given.
			if (this.MQGMO_Options == null) {
				this.MQGMO_Options = 0;
			}
			while (st.hasMoreTokens()) {
				// An unknown token throws NullPointerException on unboxing; tokens mapped to 0
				// only set the flag.
				this.MQGMO_Options |= MQGMO_OptionsMap.get(st.nextToken());
			}			
			
		}		
	}
	
	/**
	 * Null means the get-message options were never given; the flag field tells the same thing
	 * without a null check.
	 */
	public Integer getMQGMO_Options() {
		return MQGMO_Options;
	}
	

	/**
	 * Same single-then-list logic against the match table. For example, multi "MQMO_MATCH_MSG_ID
	 * MQMO_MATCH_CORREL_ID" alone gives 0|1|2 = 3.
	 */
	public void setMQGMO_matchOptions(String MQGMO_matchOptions , String MQGMO_matchOptionsMulti) {
		if (MQGMO_matchOptions != null && MQGMO_matchOptions.length() != 0) {
			MQGMO_matchOptionsflag = true;
			this.MQGMO_matchOptions = MQGMO_matchOptionsMap.get(MQGMO_matchOptions);
		}
		if (MQGMO_matchOptionsMulti != null && MQGMO_matchOptionsMulti.length() != 0) {
			MQGMO_matchOptionsflag = true;
			final StringTokenizer st = new StringTokenizer( MQGMO_matchOptionsMulti , " " );
			if (this.MQGMO_matchOptions == null) {
				this.MQGMO_matchOptions = 0;
			}
			while (st.hasMoreTokens()) {
				// As in the other setters, a name outside the match table fails on unboxing.
				this.MQGMO_matchOptions |= MQGMO_matchOptionsMap.get(st.nextToken());
			}			
			
		}		
	}
	
	/**
	 * Returns null unless setMQGMO_matchOptions received a non-empty argument.
	 */
	public Integer getMQGMO_matchOptions() {
		return MQGMO_matchOptions;
	}
	

	/**
	 * Same single-then-list logic against the open-option table. For example, single
	 * "MQOO_INPUT_SHARED" and multi "MQOO_BROWSE MQOO_FAIL_IF_QUIESCING" give 2|8|8192 = 8202.
	 */
	public void setMQOO_openOptions(String MQOO_openOptions , String MQOO_openOptionsMulti) {
		if (MQOO_openOptions != null && MQOO_openOptions.length() != 0) {
			MQOO_openOptionsflag = true;
			this.MQOO_openOptions = MQOO_openOptionsMap.get(MQOO_openOptions);
		}
		if (MQOO_openOptionsMulti != null && MQOO_openOptionsMulti.length() != 0) {
			MQOO_openOptionsflag = true;
			final StringTokenizer st = new StringTokenizer( MQOO_openOptionsMulti , " " );
			if (this.MQOO_openOptions == null) {
				this.MQOO_openOptions = 0;
			}
			while (st.hasMoreTokens()) {
				// OR only adds bits, so a later call can never clear bits an earlier list added;
				// only a new single name resets the base value.
				this.MQOO_openOptions |= MQOO_openOptionsMap.get(st.nextToken());
			}			
			
		}		
	}
	
	/**
	 * Returns null unless setMQOO_openOptions received a non-empty argument.
	 */
	public Integer getMQOO_openOptions() {
		return MQOO_openOptions;
	}
	
}
