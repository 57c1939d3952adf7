/*
 * Keeps up to 20 pending messages in arrival order, with every operation guarded by the list's own
 * monitor. offer appends at the tail and wakes threads blocked in awaitChange. peek and poll work
 * on the head, and the other lookups and removals scan for a message by request id, record id or
 * record type.
 */
package com.cmcc.aoe.ds;

import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.util.Log;

import java.util.Vector;

/** 消息队列 可以用来保存上行或下行消息 */
public class MessageQueue {
	private Vector<PendingMessage> messages = new Vector<PendingMessage>();

	// 队列已满(20条)时不再加入
	public boolean offer(PendingMessage message) {
		synchronized (messages) {
			// size() takes the same monitor again, which is allowed because Java monitors are
			// reentrant; the limit of 20 matches isFull.
			if (this.size() < 20) {
				boolean ok = messages.add(message);
				messages.notifyAll();
				return ok;
			} else {
				return false;
			}
		}
	}

	public boolean poll() {
		synchronized (messages) {
			if (messages.size() > 0) {
				// Discards the head without returning it, so its content has to be read with peek
				// beforehand if it is needed.
				if (messages.remove(0) != null)
					return true;
				else
					return false;
			} else
				return false;
		}
	}

	public boolean remove(PendingMessage message) {
		synchronized (messages) {
			return messages.remove(message);
		}
	}

	public boolean removeByRequestId(String requestId) {
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				PendingMessage tmp = messages.get(i);
				if (tmp.getRequestId() != null
						&& tmp.getRequestId().equals(requestId)) {
					return messages.remove(tmp);
				}
			}
			return false;
		}
	}

	public boolean removeByRecordKey(String key) {
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				PendingMessage tmp = messages.get(i);
				if (tmp != null) {
					AoeTask w = tmp.getRecord();
					if (w != null && w.getId().equals(key)) {
						boolean ok = messages.remove(tmp);
						Log.showTestInfo("AoiMsgQueue", " remove msg, now msg size:"
								+ messages.size());
						return ok;
					}
				}
			}
			return false;
		}
	}

	public boolean removeByType(String type) {
		synchronized (messages) {
			boolean removed = false;
			// Walks backwards so that removing index i does not shift elements not yet visited;
			// every message whose record type matches is removed, and a null type throws.
			for (int i = messages.size() - 1; i >= 0; i--) {
				AoeTask w = messages.get(i).getRecord();
				if (w != null && type.equals(w.getType())) {
					messages.remove(i);
					removed = true;
				}
			}
			return removed;
		}
	}

	public PendingMessage peek() {
		synchronized (messages) {
			if (messages.size() > 0) {
				return messages.firstElement();
			} else
				return null;
		}
	}

	public int size() {
		synchronized (messages) {
			return messages.size();
		}
	}

	/**
	 * Returns the internal list itself, not a copy, so later queue changes show through it.
	 */
	public Vector<PendingMessage> snapshot() {
		synchronized (messages) {
			return messages;
		}
	}

	public void awaitChange() throws InterruptedException {
		synchronized (messages) {
			// Returns after offer calls notifyAll, the only notify in this class, or on a spurious
			// wakeup, so the caller has to recheck the queue.
			messages.wait();
		}
	}

	public boolean isFull() {
		return (size() >= 20);
	}

	public boolean containsRecord(String recordId) {
		// Iterates while holding the queue lock, so concurrent changes wait.
		synchronized (messages) {
			for (PendingMessage msg : messages) {
				if (msg.getRecord() != null
						&& msg.getRecord().getId().equals(recordId)) {
					return true;
				}
			}
			return false;
		}
	}

	public PendingMessage findByRequestId(String requestId) {
		synchronized (messages) {
			for (PendingMessage msg : messages) {
				if (msg.getRequestId() != null
						&& msg.getRequestId().equals(requestId)) {
					return msg;
				}
			}
			return null;
		}
	}

}
