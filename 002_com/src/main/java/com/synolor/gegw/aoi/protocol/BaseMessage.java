/*
 * Shared base for the protocol messages: it holds the version and the numeric sequence number
 * MSEQ, and gives subclasses helpers that build a status line followed by "KEY: value" lines, each
 * ending in CRLF. Subclasses call super.setValue first, so the MSEQ header is checked before their
 * own fields are read. They also override toBytes and validate for their own headers, while
 * toResponse and toBytesString reuse getType, getMSEQ and toBytes as each subclass defines them.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.codec2.HexCodec;
import com.synolor.gegw.aoi.codec2.StringValidator;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public abstract class BaseMessage implements Message2 {
	public static final String	DEFAULT_VERSION	= "AOP/2.0";
	public String				version			= DEFAULT_VERSION;
	/**
	 * 0 means no sequence number was set; several subclasses reject 0 in validate or toBytes.
	 */
	private int					MSEQ			= 0;

	@Override
	public int getMSEQ() {
		return MSEQ;
	}

	@Override
	public void setMSEQ(int mSEQ) {
		MSEQ = mSEQ;
	}

	public void setMSEQ(String mSEQ) {
		MSEQ = HexCodec.parseHex(mSEQ);
	}

	public String getHexMseq() {
		return HexCodec.toHex(MSEQ);
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	protected StringBuilder headerString() {
		StringBuilder buf = new StringBuilder(20);
		buf.append(getType().toString()).append(" ").append(getVersion()).append(CRLF);
		return buf;
	}

	protected void appendKeyValue(StringBuilder sb, String key, String v) {
		sb.append(key).append(":").append(" ").append(v).append(CRLF);
	}

	protected void appendKeyValue(StringBuilder sb, String key, int v) {
		sb.append(key).append(":").append(" ").append(v).append(CRLF);
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder buf = headerString();
		return buf.toString().getBytes();
	}

	@Override
	public void setValue(Map<String, String> entity) throws AOIException {
		String v = entity.get("MSEQ");
		if (v == null) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		// 大于8个字符、发现非16进制字符，统一为401
		if (v.length() > 8
				|| !StringValidator.isHex(v)) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		// With at most 8 hex digits, the value fits the 32 bits of MSEQ.
		this.setMSEQ(v);
	}

	@Override
	public ResponseMessage toResponse() {
		ResponseMessage rsp = new ResponseMessage();
		rsp.setMethod(this.getType());
		// Only the method and MSEQ are copied; the response status is left for the caller to set.
		rsp.setMSEQ(this.getMSEQ());
		return rsp;
	}

	@Override
	public String toBytesString() throws AOIProtocolException {
		// Decodes with the platform default charset, the same one the subclasses' getBytes calls
		// use to encode.
		return new String(toBytes());
	}

	/**
	 * @param judgeStr
	 *            串如果不为YES/NO 抛出 AOIMessageException-401
	 * @return judgeStr 为YES返回true/false
	 * @throws AOIMessageException
	 */
	protected boolean booleanJudge(String judgeStr) throws AOIMessageException {
		boolean rt = false;
		// YES matches in any letter case, but NO matches only as written; any other string, null
		// included, reaches the 401 branch.
		if ("YES".equalsIgnoreCase(judgeStr)) {
			rt = true;
		} else if ("NO".equals(judgeStr)) {
			rt = false;
		} else {
			throw new AOIMessageException(this, StatusCode._401);
		}
		return rt;
	}

	private String getAddZero(String str, int length) {
		if (str != null
				&& str.length() < length) {
			String addStr = "";
			for (int i = 0; i < length - str.length(); i++) {
				addStr = "0" + addStr;
			}
			return addStr + str;
		}
		return str;
	}

}
