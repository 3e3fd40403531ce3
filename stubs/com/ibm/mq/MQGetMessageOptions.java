/*
 * Stand-in for the MQ classes for Java, written for this test bench: get options (MQGMO_*) and
 * match options (MQMO_*); by default a get matches message id and correlation id when the
 * receiving message holds them.
 */
package com.ibm.mq;

public class MQGetMessageOptions {
	public int options = 0;
	public int matchOptions = 3;
}
