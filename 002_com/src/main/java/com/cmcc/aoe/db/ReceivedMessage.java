package com.cmcc.aoe.db;

/**
 * A NOTI client message id already handled, with the time (ms, as text) it arrived.
 */
public class ReceivedMessage {
	public String msgId;
	/**
	 * Milliseconds since the epoch as decimal text. clearExpired compares it as an integer.
	 */
	public String time;

	public ReceivedMessage(String msgId, String time) {
		this.msgId = msgId;
		this.time = time;
	}
}
