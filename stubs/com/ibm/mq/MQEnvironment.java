/*
 * Stand-in for the MQ classes for Java, written for this test bench: no queue manager runs here.
 * Connection settings that MQBJ sets for client mode; the stand-in queue manager dials nothing.
 */
package com.ibm.mq;

import java.util.Hashtable;

public class MQEnvironment {
	public static Hashtable<String, Object> properties = new Hashtable<String, Object>();
}
