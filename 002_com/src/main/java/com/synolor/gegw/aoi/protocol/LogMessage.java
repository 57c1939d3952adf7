/*
 * Builds a LOG message made of a LogType number, MSEQ and an optional binary body. setValue reads
 * LogType and Content-Length from the header map, but the body bytes only arrive through
 * setContent. toBytes validates, writes the headers and a blank line, then appends the body
 * followed by CRLF.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class LogMessage extends BaseMessage {
	protected int			contentLength;
	protected byte[]		content;
	private AoiMethod		type	= AoiMethod.LOG;
	/**
	 * Defaults to 1; validate treats 0 as unset.
	 */
	private int				logType	= 1;

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	@Override
	public AoiMethod getType() {
		return type;
	}

	@Override
	public void validate() throws AOIProtocolException {
		if (logType == 0 || 0 == getMSEQ()) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder sb = headerString();
		appendKeyValue(sb, "LogType", logType);
		appendKeyValue(sb, "MSEQ", getHexMseq());

		if (content != null) {
			// Content-Length always follows the body actually held and replaces any value read by
			// setValue; it counts only body bytes, not the trailing CRLF.
			contentLength = content.length;
			appendKeyValue(sb, "Content-Length", contentLength);
		} else {
			contentLength = 0;
		}

		// string header
		byte[] b = sb.append(CRLF).toString().getBytes();

		// append content
		if (contentLength > 0) {
			// For example, 60 header bytes and a 10-byte body give 72 bytes, with the body at
			// 60..69 and CR, LF at 70 and 71.
			byte[] total = new byte[b.length + contentLength + CRLF.length()];
			System.arraycopy(b, 0, total, 0, b.length);
			total[total.length - 2] = 13;
			total[total.length - 1] = 10;
			System.arraycopy(content, 0, total, b.length, contentLength);

			b = total;

		}
		return b;
	}

	@Override
	public void setValue(Map<String, String> entity) throws AOIException {
		super.setValue(entity);

		String value = entity.get("LogType");
		if (value != null) {
			this.logType = Integer.parseInt(value);
		}

		value = entity.get("Content-Length");
		if (value != null) {
			this.contentLength = Integer.parseInt(value);
		}
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

}
