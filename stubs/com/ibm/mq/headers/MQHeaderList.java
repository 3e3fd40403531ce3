/*
 * Stand-in for the MQ classes for Java, written for this test bench: the MQ header that a
 * message's format announces at the start of its data. Plain data, such as MQSTR text, has none.
 */
package com.ibm.mq.headers;

import com.ibm.mq.MQMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MQHeaderList {
	/** Header formats and the structure id that begins each header. */
	private static final Map<String, String> STRUC_IDS = new HashMap<String, String>();
	static {
		STRUC_IDS.put("MQHRF2", "RFH ");
		STRUC_IDS.put("MQHRF", "RFH ");
		STRUC_IDS.put("MQDEAD", "DLH ");
		STRUC_IDS.put("MQHMDE", "MDE ");
		STRUC_IDS.put("MQXMIT", "XQH ");
	}

	private final List<String> headers = new ArrayList<String>();

	public MQHeaderList(MQMessage msg, boolean parseAll) throws MQDataException {
		String format = msg.format.trim();
		String strucId = STRUC_IDS.get(format);
		if (strucId != null) {
			byte[] data = msg.getData();
			if (data.length < 4 || !new String(data, 0, 4, StandardCharsets.US_ASCII).equals(strucId)) {
				// 2142: MQRC_HEADER_ERROR
				throw new MQDataException(2, 2142, "Format " + format + " announces a header that the data does not hold");
			}
			headers.add(format);
		}
	}

	public String toString() {
		return "MQHeaderList " + headers;
	}
}
