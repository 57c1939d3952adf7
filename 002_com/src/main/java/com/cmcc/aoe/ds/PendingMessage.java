/*
 * Holds one queued message: the request id and target session key of an AoiUp request, the packet
 * to send, and its task record, which MessageQueue uses to find and remove entries by request id,
 * record id or type.
 */
package com.cmcc.aoe.ds;

import com.cmcc.aoe.db.AoeTask;
import com.synolor.gegw.aoi.protocol.Message2;

/**
 * 缓存中的内容
 */
public class PendingMessage {
	/** AoiUp请求的ID */
	private String requestId;
	/** AoiUp请求发向的目标终端SessionKey */
	private String sessionKey;
	/** 消息内容 */
	private Message2 packet;
	/** 消息对应的记录数据 */
	private AoeTask record;
	
	public String getRequestId() { return requestId; }
	public void setRequestId(String id) { this.requestId = id; }
	public String getSessionKey() { return sessionKey; }
	public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
	public Message2 getPacket() { return packet; }
	public void setPacket(Message2 packet) { this.packet = packet; }
	public AoeTask getRecord() { return record; }
	public void setRecord(AoeTask record) { this.record = record; }
}
