/*
 * Stand-in for the MQ classes for Java, written for this test bench: a message descriptor (the
 * fields MQBJ sets) and its data. Text is encoded and decoded by characterSet; 0 stands for the
 * stand-in queue manager's CCSID, 1208 (UTF-8).
 */
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.GregorianCalendar;

public class MQMessage {
	public int report = 0;
	public int messageType = 8;
	public int expiry = -1;
	public int feedback = 0;
	public int encoding = 273;
	public int characterSet = 0;
	public String format = "        ";
	public int priority = -1;
	public int persistence = 2;
	public byte[] messageId = new byte[24];
	public byte[] correlationId = new byte[24];
	public String replyToQueueName = "";
	public String replyToQueueManagerName = "";
	public String userId = "";
	public byte[] accountingToken = new byte[32];
	public String applicationIdData = "";
	public int putApplicationType = 0;
	public String putApplicationName = "";
	public GregorianCalendar putDateTime;
	public String applicationOriginData = "";
	public byte[] groupId = new byte[24];
	public int messageSequenceNumber = 1;
	public int offset = 0;
	public int messageFlags = 0;
	public int originalLength = -1;

	private int version = 2;
	private byte[] data = new byte[0];
	/** Where the next read starts; a write appends and leaves it at the end. */
	private int position = 0;

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	public void writeString(String str) throws IOException {
		byte[] bytes = str.getBytes(charset());
		data = Arrays.copyOf(data, data.length + bytes.length);
		System.arraycopy(bytes, 0, data, data.length - bytes.length, bytes.length);
		position = data.length;
	}

	/** Bytes left to read. */
	public int getDataLength() {
		return data.length - position;
	}

	/** Reads the next length bytes as text. */
	public String readStringOfByteLength(int length) throws IOException {
		if (length > getDataLength()) {
			throw new EOFException("Only " + getDataLength() + " bytes left, " + length + " asked for");
		}
		String str = new String(data, position, length, charset());
		position += length;
		return str;
	}

	/** Stand-in helper: the whole data, wherever the read position stands. */
	public byte[] getData() {
		return data;
	}

	/** Stand-in helper: takes over the descriptor and data of from, ready to read from the start. */
	void copyFrom(MQMessage from) {
		try {
			for (Field field : MQMessage.class.getFields()) {
				field.set(this, field.get(from));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		version = from.version;
		data = from.data;
		position = 0;
	}

	/** A CCSID that Java has no charset for fails as the API's IOException does. */
	private Charset charset() throws UnsupportedEncodingException {
		try {
			return characterSet == 0 || characterSet == 1208 ? StandardCharsets.UTF_8 : Charset.forName("IBM" + characterSet);
		} catch (IllegalArgumentException e) {
			throw new UnsupportedEncodingException("CCSID " + characterSet);
		}
	}
}
