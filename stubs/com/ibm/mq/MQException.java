/*
 * Stand-in for the MQ classes for Java, written for this test bench: a failed MQ call with its
 * completion and reason codes.
 */
package com.ibm.mq;

public class MQException extends Exception {
	private static final long serialVersionUID = 1L;
	public int completionCode;
	public int reasonCode;

	public MQException(int completionCode, int reasonCode, Object source) {
		super("MQ call failed: completion code " + completionCode + ", reason " + reasonCode);
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
	}
}
