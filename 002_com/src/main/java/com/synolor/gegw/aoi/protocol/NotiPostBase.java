/*
 * Shared base for NOTI-style messages that parses and writes the common addressing and body
 * headers. setValue fills fields from a parsed header map and rejects missing or malformed
 * required headers with AOIMessageException. toBytes validates first, writes the base headers,
 * lets the subclass add its own through addHeader, and then appends the body. transMod holds 0 or
 * 1 and is also exposed as a TransMod.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public abstract class NotiPostBase extends BaseMessage implements
		AddressedMessage {
	public static final TransMod SYNC = TransMod.Sync;
	public static final TransMod ASYNC = TransMod.Async;

	public enum ContentEncoding {
		gzip, identity
	}

	protected ClientNumber src;
	protected ClientNumber dst;
	protected String dstAppid;
	protected String msgId;
	/**
	 * Defaults to 1 (async); 0 means sync, and setValue accepts only these two values.
	 */
	protected int transMod = 1;
	protected boolean needAck;
	protected int contentLength;
	protected ContentEncoding contentEncoding = ContentEncoding.identity;
	protected byte[] content;

	/**
	 * Content-Length is recomputed here from content, which overwrites the stored contentLength.
	 */
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder builder = headerString();
		appendKeyValue(builder, "MSEQ", getHexMseq());
		appendKeyValue(builder, "DST", dst.toString());
		if (src != null) {
			appendKeyValue(builder, "SRC", src.toString());
		}
		appendKeyValue(builder, "DstAPPID", this.dstAppid);
		if (msgId != null) {
			appendKeyValue(builder, "MSGID", this.msgId);
		}
		appendKeyValue(builder, "TRANSMOD", transMod);
		if (transMod == 1) {
			appendKeyValue(builder, "NeedACK", needAck ? "YES" : "NO");
		}
		addHeader(builder);
		if (content != null) {
			contentLength = content.length;
			appendKeyValue(builder, "Content-Length", contentLength);
		} else {
			contentLength = 0;
			appendKeyValue(builder, "Content-Length", contentLength);
		}
		appendKeyValue(builder, "Content-Encoding",
				(contentEncoding == ContentEncoding.gzip ? "gzip" : "identity"));
		builder.append("\r\n");
		// getBytes without a charset uses the platform default encoding for the header text.
		byte[] value = builder.toString().getBytes();

		if (contentLength > 0) {
			// Sizes the buffer for the header, the body and a trailing CR LF. A 100-byte header
			// with a 5-byte body gives 107 bytes: the body sits at 100..104, CR at 105 and LF at
			// 106.
			byte[] newValue = new byte[value.length + contentLength
					+ "\r\n".length()];

			System.arraycopy(value, 0, newValue, 0, value.length);
			if ("\r\n".length() > 1)
				newValue[newValue.length - 2] = 13;
			newValue[newValue.length - 1] = 10;
			System.arraycopy(content, 0, newValue, value.length, contentLength);

			value = newValue;
		}
		return value;

	}

	/**
	 * Builds an acknowledgement addressed back to the sender: source and destination are swapped,
	 * while MSEQ and MSGID are kept.
	 */
	public AckMessage toACK() {
		AckMessage ack = new AckMessage();
		ack.setDst(this.getSrc());

		ack.setMSEQ(this.getMSEQ());
		ack.setSrc(this.getDst());
		ack.setMsgId(this.getMsgId());
		return ack;

	}

	public void setValue(Map<String, String> value) throws AOIException {
		super.setValue(value);
		// A failure to parse DST or SRC is rethrown with its status code and tied to this message.
		// If parse returns null, the field stays null, and validate later rejects it with 401.
		String dstString = value.get("DST");
		try {
			if (dstString != null) {
				this.dst = ClientNumber.parse(dstString);
			}
			dstString = value.get("SRC");
			if (dstString != null) {
				this.src = ClientNumber.parse(dstString);
			}
		} catch (AOIProtocolException e) {
			throw new AOIMessageException(this, e.getStatusCode());
		}

		dstString = value.get("DstAPPID");
		if (dstString != null) {
			// Strips any prefix up to the first "=", then requires exactly 12 characters,
			// otherwise the result is 406.
			if (dstString.indexOf("=") > 0) {
				dstString = dstString.substring(dstString.indexOf("=") + 1);
			}
			if (dstString.length() != 12) {
				throw new AOIMessageException(this, StatusCode._406);
			}
			setDstAppid(dstString);
		}
		dstString = value.get("MSGID");
		if (dstString != null) {
			this.msgId = dstString;
		}

		dstString = value.get("TRANSMOD");
		if (dstString != null) {
			try {
				this.transMod = Integer.parseInt(dstString);
			} catch (Exception e) {
				throw new AOIMessageException(this, StatusCode._401);
			}
		} else {
			// Only NOTI messages must state TRANSMOD; other message types fall back to async.
			if (getType() == AoiMethod.NOTI) {
				throw new AOIMessageException(this, StatusCode._401);
			} else {
				this.transMod = 1;
			}

		}
		if (transMod != 1 && transMod != 0) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		if (transMod == 1) {
			// NeedACK is read only for async messages and is ignored for sync ones.
			dstString = value.get("NeedACK");
			if (dstString != null) {
				this.needAck = booleanJudge(dstString);
			}
		}
		dstString = value.get("Content-Length");
		if (dstString == null) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		try {
			contentLength = Integer.parseInt(dstString);
		} catch (Exception e) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		dstString = value.get("Content-Encoding");
		if (dstString == null) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		try {
			// valueOf accepts only the exact names gzip or identity.
			contentEncoding = ContentEncoding.valueOf(dstString);
		} catch (Exception e) {
			throw new AOIMessageException(this, StatusCode._401);
		}

	}

	protected abstract void addHeader(StringBuilder builder);

	public ClientNumber getSrc() {
		return src;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public ClientNumber getDst() {
		return dst;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public String getDstAppid() {
		return dstAppid;
	}

	public void setDstAppid(String dstAppid) {
		this.dstAppid = dstAppid;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getTransMod() {
		return transMod;
	}

	public void setTransMod(int transMod) {
		this.transMod = transMod;
	}

	public TransMod getTransModAsEnum() {
		return transMod == 0 ? SYNC : ASYNC;
	}

	public void setTransMod(TransMod transMod) {
		this.transMod = transMod == SYNC ? 0 : 1;
	}

	public boolean isNeedAck() {
		return needAck;
	}

	public void setNeedAck(boolean needAck) {
		this.needAck = needAck;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public ContentEncoding getContentEncoding() {
		return contentEncoding;
	}

	public void setContentEncoding(ContentEncoding contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	/**
	 * Adds this message's MSGID to the response built by the base class.
	 */
	public ResponseMessage toResponse() {
		ResponseMessage rsp = super.toResponse();
		rsp.setMsgId(this.getMsgId());
		return rsp;
	}

	/**
	 * An MSEQ of 0 counts as unset, and every failure here is reported as 401.
	 */
	public void validate() throws AOIProtocolException {
		if (dst == null || src == null || dstAppid == null || getMSEQ() == 0
				|| transMod == -1
				|| contentEncoding == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}
}
