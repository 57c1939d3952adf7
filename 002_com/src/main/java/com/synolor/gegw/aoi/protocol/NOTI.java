/*
 * Notification message that adds sender SP, task, caching, timing and push headers to the fields
 * of NotiPostBase. setValue first lets the base parse the common headers and then reads its own.
 * The base toBytes calls validate and then addHeader to write these headers back, and addHeader
 * adds the same prefixes that setValue strips. Caching, expiry and timing headers are read or
 * written only for async messages, where transMod is 1.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ClientNumber.ClientNumberType;

import java.io.Serializable;
import java.util.Map;

public class NOTI extends NotiPostBase implements Serializable{

	private static final long serialVersionUID = 1156916745279314621L;
	private String srcSP;
	private String spName;
	/**
	 * getType returns this value, which makes TRANSMOD mandatory in NotiPostBase.setValue.
	 */
	private AoiMethod messageType = AoiMethod.NOTI;
	/**
	 * -1 means unset for expireTime and timing, and addHeader treats a pushType of 0 as unset.
	 */
	protected long expireTime = -1;
	protected boolean needCache;
	protected int timing = -1;

	private int pushType;
	private String pushProperty;
	private String clientMsgId;
	private String submitTime;
	private String taskId;

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getClientMsgId() {
		return clientMsgId;
	}

	public void setClientMsgId(String clientMsgId) {
		this.clientMsgId = clientMsgId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public AoiMethod getType() {
		return messageType;
	}

	/**
	 * Runs the base checks first, which fail with 401. It then requires the sender SP, an APPID
	 * source, a non-APPID destination and transMod 0 or 1. For example, src APPID=1 with dst
	 * Number=2 passes, while any APPID destination gives 405.
	 */
	public void validate() throws AOIProtocolException {
		super.validate();
		if (srcSP == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
		if (dst.getType() != ClientNumberType.APPID) {
			if (src.getType() == ClientNumberType.APPID) {
				if (this.transMod < 0 || this.transMod > 1)
					throw new AOIProtocolException(StatusCode._405);
			} else {
				throw new AOIProtocolException(StatusCode._405);
			}
		} else {
			throw new AOIProtocolException(StatusCode._405);
		}
	}

	public void addHeader(StringBuilder builder) {
		// Writes the SPID= prefix that setValue strips, so a parsed message serializes back to the
		// same header value.
		appendKeyValue(builder, "SrcSP", "SPID=" + srcSP);
		if (spName != null) {
			appendKeyValue(builder, "SPName", "SPName=" + spName);
		}
		// TaskId is written, prefixed with TASKID=, only for Batch or Group destinations.
		if (taskId != null
				&& (dst.getType() == ClientNumberType.Batch || dst.getType() == ClientNumberType.Group)) {
			appendKeyValue(builder, "TaskId", "TASKID=" + taskId);
		}
		if (this.transMod == 1) {
			appendKeyValue(builder, "NeedCache", (needCache ? "YES" : "NO"));
			// ExpireTime is written only when caching is on and the value is positive, so the
			// default of -1 is never sent.
			if (needCache && expireTime > 0)
				appendKeyValue(builder, "ExpireTime", String.valueOf(expireTime));
			if (timing != -1) {
				appendKeyValue(builder, "Timing", timing);
			}
		}
		if (clientMsgId != null) {
			appendKeyValue(builder, "ClientMSGID", clientMsgId);
		}

		if (pushType != 0) {
			appendKeyValue(builder, "PushType", pushType);
		}
		if (pushProperty != null) {
			appendKeyValue(builder, "PushProperty", pushProperty);
		}
		if (submitTime != null)
			appendKeyValue(builder, "SubmitTime", submitTime);
	}

	/**
	 * Relies on super.setValue having already set transMod before the async check below runs.
	 */
	public void setValue(Map<String, String> value) throws AOIException {
		super.setValue(value);
		String s = value.get("SrcSP");
		if (s != null) {
			// Keeps only the text after the first "=", so "SPID=123" gives "123"; a value with no
			// "=" after its first character is kept whole.
			if (s.indexOf("=") > 0) {
				srcSP = s.substring(s.indexOf("=") + 1);
			} else {
				srcSP = s;
			}
		}
		s = value.get("SPName");
		if (s != null) {
			if (s.indexOf("=") > 0) {
				spName = s.substring(s.indexOf("=") + 1);
			} else {
				spName = s;
			}
		}
		// Async messages must carry both NeedACK and NeedCache, otherwise the result is 401.
		if (this.transMod == 1) {
			// If message is async, cache need be appoint
			if (value.get("NeedACK") == null) {
				throw new AOIMessageException(this, StatusCode._401);
			}
			s = value.get("NeedCache");
			if (s == null)
				throw new AOIMessageException(this, StatusCode._401);
			this.needCache = booleanJudge(s);
			s = value.get("ExpireTime");
			if (s != null) {
				// A non-numeric ExpireTime, Timing or PushType throws NumberFormatException from
				// the parse call, not AOIMessageException.
				this.expireTime = Long.parseLong(s);
			}
		}
		s = value.get("TaskId");
		if (s != null) {
			if (s.indexOf("=") > 0) {
				taskId = s.substring(s.indexOf("=") + 1);
			} else {
				taskId = s;
			}
		}
		s = value.get("Timing");
		if (s != null) {
			this.timing = Integer.parseInt(s);
		}
		s = value.get("PushType");
		if (s != null) {
			this.pushType = Integer.parseInt(s);
		}
		s = value.get("PushProperty");
		if (s != null) {
			this.pushProperty = s;
		}
		s = value.get("ClientMSGID");
		if (s != null) {
			this.clientMsgId = s;
		}
		s = value.get("SubmitTime");
		if (s != null) {
			this.submitTime = s;
		}

	}

	public String getSrcSP() {
		return srcSP;
	}

	public void setSrcSP(String srcSP) {
		this.srcSP = srcSP;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public boolean isNeedCache() {
		return needCache;
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	public int getTiming() {
		return timing;
	}

	public void setTiming(int timing) {
		this.timing = timing;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public String getPushProperty() {
		return pushProperty;
	}

	public void setPushProperty(String pushProperty) {
		this.pushProperty = pushProperty;
	}

	/**
	 * Copies fields through setters into a new NOTI without calling Object.clone; the content
	 * array and the ClientNumber objects are shared with the original rather than duplicated.
	 */
	public NOTI clone() {

		NOTI noti = new NOTI();

		noti.setContent(this.getContent());
		noti.setContentEncoding(this.getContentEncoding());
		noti.setContentLength(this.getContentLength());
		noti.setDst(this.getDst());
		noti.setDstAppid(this.getDstAppid());
		noti.setExpireTime(this.getExpireTime());
		noti.setMSEQ(this.getMSEQ());
		noti.setMsgId(this.getMsgId());
		noti.setNeedAck(this.isNeedAck());
		noti.setNeedCache(this.isNeedCache());
		noti.setSpName(this.getSpName());
		noti.setSrc(this.getSrc());
		noti.setSrcSP(this.srcSP);
		noti.setTaskId(this.getTaskId());
		noti.setTiming(this.getTiming());
		noti.setTransMod(this.getTransMod());
		noti.setPushType(this.getPushType());
		noti.setPushProperty(this.getPushProperty());
		noti.setClientMsgId(this.clientMsgId);

		return noti;
	}
}
