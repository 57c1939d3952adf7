/*
 * Carries an ACK that is either filled from a parsed header map by setValue or built through
 * setters, then checked by validate and written by toBytes as a status line, key-value lines and a
 * closing blank line. Only DST and SRC are required, so MSEQ may stay 0, and MSGID is written only
 * when set. copy and clone both build a new object with the same field values.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class AckMessage extends BaseMessage implements AddressedMessage {
	private ClientNumber	dst;
	private ClientNumber	src;
	private String			msgId;
	private int				contentLength;
	private int				result;

	private AoiMethod		type	= AoiMethod.ACK;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// clone delegates to copy instead of Object.clone, so CloneNotSupportedException is never
		// thrown here.
		return copy();
	}

	@Override
	public AoiMethod getType() {
		return type;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder text = headerString();
		appendKeyValue(text, "DST", dst.toString());
		appendKeyValue(text, "SRC", src.toString());
		appendKeyValue(text, "MSEQ", getHexMseq());

		// RESULT is written as a decimal int while MSEQ goes through the hex form; for example,
		// result 200 gives the line RESULT: 200.
		appendKeyValue(text, "RESULT", result);
		if (msgId != null) {
			appendKeyValue(text, "MSGID", msgId);
		}
		appendKeyValue(text, "Content-Length", contentLength);

		return text.append(NEWLINE).toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {
		if (dst == null || src == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}

	@Override
	public void setValue(Map<String, String> entity) throws AOIException {
		super.setValue(entity);
		String value = entity.get("DST");
		if (value != null) {
			this.dst = ClientNumber.parse(value);
		}
		value = entity.get("SRC");
		if (value != null) {
			this.src = ClientNumber.parse(value);
		}
		value = entity.get("RESULT");
		if (value != null) {
			this.result = Integer.parseInt(value);
		}
		value = entity.get("MSGID");
		if (value != null) {
			this.msgId = value;
		}
		value = entity.get("Content-Length");
		if (value != null) {
			this.contentLength = Integer.parseInt(value);
		}
	}

	@Override
	public ClientNumber getDst() {
		return dst;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	@Override
	public ClientNumber getSrc() {
		return src;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	@Override
	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Builds a fresh AckMessage and sets each field from this one. The ClientNumber objects are
	 * shared, not duplicated, and the version stays at the default because it is not set here.
	 */
	public AckMessage copy() {
		AckMessage msg = new AckMessage();
		msg.setContentLength(getContentLength());
		msg.setDst(getDst());
		msg.setSrc(getSrc());
		msg.setMSEQ(getMSEQ());
		msg.setMsgId(getMsgId());
		msg.setResult(getResult());
		return msg;
	}

}
