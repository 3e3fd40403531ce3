/*
 * Stand-in for the MQ classes for Java, written for this test bench: put options (MQPMO_*).
 */
package com.ibm.mq;

public class MQPutMessageOptions {
	public int options = 0;
}
