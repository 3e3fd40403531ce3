/*
 * Stand-in for the MQ classes for Java, written for this test bench: a FIFO local queue of the
 * stand-in queue manager. Puts and gets under syncpoint wait for the unit of work to end.
 */
package com.ibm.mq;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

public class MQQueue {
	private static final AtomicLong SEQUENCE = new AtomicLong();
	private static final byte[] NO_ID = new byte[24];
	private static final int SYNCPOINT = 2, SET_ALL_CONTEXT = 2048, BROWSE_FIRST = 16, BROWSE_NEXT = 32;
	private static final int MATCH_MSG_ID = 1, MATCH_CORREL_ID = 2;

	private final MQQueueManager qMgr;
	private final LinkedList<MQMessage> messages;
	/** Index just after the message that the last browse returned. */
	private int browseCursor = 0;

	MQQueue(MQQueueManager qMgr, LinkedList<MQMessage> messages) {
		this.qMgr = qMgr;
		this.messages = messages;
	}

	/** Gives the message a new id when it has none and stamps its put date and time. */
	public void put(MQMessage msg, MQPutMessageOptions pmo) throws MQException {
		if (Arrays.equals(msg.messageId, NO_ID)) {
			msg.messageId = ByteBuffer.allocate(24).putLong(System.currentTimeMillis()).putLong(SEQUENCE.incrementAndGet()).array();
		}
		if ((pmo.options & SET_ALL_CONTEXT) == 0) {
			msg.putDateTime = new GregorianCalendar();
		}
		MQMessage stored = new MQMessage();
		stored.copyFrom(msg);
		synchronized (MQQueueManager.QUEUE_MANAGERS) {
			if ((pmo.options & SYNCPOINT) != 0) {
				qMgr.onCommit.add(() -> messages.add(stored));
			} else {
				messages.add(stored);
			}
		}
	}

	/** Takes, or browses, the first message that matches the ids of msg, and copies it into msg. */
	public void get(MQMessage msg, MQGetMessageOptions gmo) throws MQException {
		boolean browse = (gmo.options & (BROWSE_FIRST | BROWSE_NEXT)) != 0;
		synchronized (MQQueueManager.QUEUE_MANAGERS) {
			if ((gmo.options & BROWSE_FIRST) != 0) {
				browseCursor = 0;
			}
			for (int i = browse ? browseCursor : 0; i < messages.size(); i++) {
				MQMessage found = messages.get(i);
				if (matches(gmo.matchOptions & MATCH_MSG_ID, msg.messageId, found.messageId)
						&& matches(gmo.matchOptions & MATCH_CORREL_ID, msg.correlationId, found.correlationId)) {
					if (browse) {
						browseCursor = i + 1;
					} else {
						messages.remove(i);
						if ((gmo.options & SYNCPOINT) != 0) {
							qMgr.onBackout.add(() -> messages.addFirst(found));
						}
					}
					msg.copyFrom(found);
					return;
				}
			}
		}
		throw new MQException(2, 2033, this);
	}

	private static boolean matches(int option, byte[] wanted, byte[] id) {
		return option == 0 || Arrays.equals(wanted, NO_ID) || Arrays.equals(wanted, id);
	}

	public void close() throws MQException {
	}
}
