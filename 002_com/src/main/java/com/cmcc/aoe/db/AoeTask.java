package com.cmcc.aoe.db;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request the client sent or will send (reg, post, pushOn/pushOff, log, and the dnsreg,
 * passkeyreg and heart markers): its type, target app, content and the time after which it
 * counts as unanswered. The id is numeric, it becomes the message's MSEQ.
 */
public class AoeTask {
	/**
	 * Shared by all tasks and safe across threads. It starts again at 1 in each new process, so
	 * ids are unique only within one process run.
	 */
	private static final AtomicInteger ids = new AtomicInteger(1);

	/**
	 * Assigned once at construction, so a task keeps its MSEQ through retries.
	 */
	private String id = String.valueOf(ids.getAndIncrement());
	private String type;
	private String appId;
	private byte[] content;
	private String sessionKey;
	private String timestamp;
	private String packageName;

	public String getId() { return id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public byte[] getContent() { return content; }
	public void setContent(byte[] content) { this.content = content; }
	public String getSessionKey() { return sessionKey; }
	public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
	/**
	 * Kept as text, the same as the other fields. This class does no parsing.
	 */
	public String getTimestamp() { return timestamp; }
	public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
}
