/*
 * Stand-in for the MQ classes for Java, written for this test bench: a snapshot of a message
 * descriptor that lists every field, byte arrays in hex.
 */
package com.ibm.mq.headers;

import com.ibm.mq.MQMessage;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class MQMD {
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void copyFrom(MQMessage msg) {
		fields.put("version", msg.getVersion());
		try {
			for (Field field : MQMessage.class.getFields()) {
				fields.put(field.getName(), field.get(msg));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("MQMD");
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			Object value = field.getValue();
			if (value instanceof byte[]) {
				StringBuilder hex = new StringBuilder();
				for (byte b : (byte[]) value) {
					hex.append(String.format("%02X", b));
				}
				value = hex;
			} else if (value instanceof Calendar) {
				value = new SimpleDateFormat("yyyyMMdd HHmmssSSS").format(((Calendar) value).getTime());
			}
			sb.append("\n  ").append(field.getKey()).append(": ").append(value);
		}
		return sb.toString();
	}
}
