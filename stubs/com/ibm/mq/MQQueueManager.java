/*
 * Stand-in for the MQ classes for Java, written for this test bench: an in-process queue manager.
 * Every MQQueueManager of one name reaches the same local queues, in bind and in client mode
 * alike, for nothing is dialled. Each connection keeps its own unit of work.
 */
package com.ibm.mq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MQQueueManager {
	/** Queue manager name, then queue name; also the lock for every queue. */
	static final Map<String, Map<String, LinkedList<MQMessage>>> QUEUE_MANAGERS = new HashMap<String, Map<String, LinkedList<MQMessage>>>();

	private final String name;
	/** Syncpoint puts to make seen on commit, and syncpoint gets to give back on backout. */
	final List<Runnable> onCommit = new ArrayList<Runnable>();
	final List<Runnable> onBackout = new ArrayList<Runnable>();

	public MQQueueManager(String name) throws MQException {
		this.name = name.trim();
	}

	public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
		return accessQueue(queueName, openOptions, "", "", "");
	}

	/** Opens a local queue, created on first open, on the object queue manager when one is named. */
	public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
			String dynamicQueueName, String alternateUserId) throws MQException {
		if (queueName == null || queueName.trim().length() == 0) {
			throw new MQException(2, 2085, this);
		}
		String owner = queueManagerName == null || queueManagerName.trim().length() == 0 ? name : queueManagerName.trim();
		synchronized (QUEUE_MANAGERS) {
			Map<String, LinkedList<MQMessage>> queues = QUEUE_MANAGERS.computeIfAbsent(owner, k -> new HashMap<String, LinkedList<MQMessage>>());
			return new MQQueue(this, queues.computeIfAbsent(queueName.trim(), k -> new LinkedList<MQMessage>()));
		}
	}

	public void commit() throws MQException {
		synchronized (QUEUE_MANAGERS) {
			onCommit.forEach(Runnable::run);
			onCommit.clear();
			onBackout.clear();
		}
	}

	public void backout() throws MQException {
		synchronized (QUEUE_MANAGERS) {
			Collections.reverse(onBackout);
			onBackout.forEach(Runnable::run);
			onCommit.clear();
			onBackout.clear();
		}
	}

	/** Like a normal disconnect from a queue manager, it commits the open unit of work. */
	public void disconnect() throws MQException {
		commit();
	}
}
