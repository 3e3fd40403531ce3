/*
 * Stand-in for the MQ classes for Java, written for this test bench: message data that does not
 * hold what its descriptor announces.
 */
package com.ibm.mq.headers;

public class MQDataException extends Exception {
	private static final long serialVersionUID = 1L;
	public int completionCode;
	public int reasonCode;

	public MQDataException(int completionCode, int reasonCode, String message) {
		super(message + " (completion code " + completionCode + ", reason " + reasonCode + ")");
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
	}
}
