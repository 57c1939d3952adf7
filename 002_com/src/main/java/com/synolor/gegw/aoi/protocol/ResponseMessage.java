/*
 * Represents the RSP response to a request. Its first line names the answered method, the protocol
 * version and a StatusCode. The headers that follow hold the MSEQ and, only for status 200,
 * whichever optional fields are set. setValue reads those headers back from a parsed map, and
 * toBytes writes them in a fixed order. Two status notions sit side by side: statusCode is the
 * response code in the first line, while the int status is the separate Status header, reached
 * through getStatus2 and setStatus(int).
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class ResponseMessage extends BaseMessage implements StatusMessage {
	private String cnf;
	/**
	 * 扩展头域 AOG 返回客户端，根据此头域获知由AOG下发的字段
	 */
	private String spInfo;

	/**
	 * The method being answered; headerString dereferences it, so it must be set before toBytes is
	 * called.
	 */
	private AoiMethod method;
	private String reason;
	private AoiMethod type = AoiMethod.RSP;
	/*
	 * 状态码
	 */
	private StatusCode statusCode = StatusCode._200;

	public String getCnf() {
		return cnf;
	}

	public void setCnf(String cnf) {
		this.cnf = cnf;
	}

	@Override
	public AoiMethod getType() {
		return type;
	}

	public String getSpInfo() {
		return spInfo;
	}

	public void setSpInfo(String spInfo) {
		this.spInfo = spInfo;
	}

	public String getVersion2() {
		return version;
	}

	public void setVersion2(String version) {
		this.version = version;
	}

	@Override
	public StatusCode getStatus() {
		return statusCode;
	}

	@Override
	public void setStatus(StatusCode status2) {
		statusCode = status2;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public AoiMethod getMethod() {
		return method;
	}

	public void setMethod(AoiMethod method) {
		this.method = method;
	}

	@Override
	protected StringBuilder headerString() {
		// The method text and RSP are joined with no space between them. The version, the numeric
		// code and its description follow, separated by single spaces.
		return new StringBuilder(20).append(getMethod().toString())
				.append("RSP ").append(getVersion2()).append(" ")
				.append(statusCode.value()).append(" ")
				.append(statusCode.getDesc()).append("\r\n");
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {

		StringBuilder sb = headerString();
		appendKeyValue(sb, "MSEQ", getHexMseq());
		// Any other status code sends only MSEQ and drops every optional field, even those that
		// are set.
		if (statusCode == StatusCode._200) {
			if (token != null) {
				appendKeyValue(sb, "TOKEN", token);
			}
			if (verUrl != null) {
				appendKeyValue(sb, "VERURL", verUrl);
			}
			if (aoi != null) {
				appendKeyValue(sb, "AOI", aoi);
			}
			if (msgId != null) {
				appendKeyValue(sb, "MSGID", msgId);
			}
			// -1 marks the Status header as absent. The heartbeat is written only when it is
			// positive, so 0 and negative values are left out.
			if (status != -1) {
				appendKeyValue(sb, "Status", status);
			}
			if (number != null) {
				appendKeyValue(sb, "NUMBER", number);
			}
			if (pass != null) {
				appendKeyValue(sb, "PASS", pass);
			}
			if (heartbeat > 0) {
				appendKeyValue(sb, "HB", heartbeat);
			}
			if (spInfo != null) {
				appendKeyValue(sb, "SPINFO", spInfo);
			}
			if (aogAddr != null) {
				appendKeyValue(sb, "AOGADDR", aogAddr);
			}
			if (cnf != null) {
				appendKeyValue(sb, "CNF", cnf);
			}
		}
		sb.append("\r\n");
		return sb.toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {
		// RSP message could skip this action
	}

	/**
	 * These fields are package-private, so other classes in this package can read and set them
	 * directly.
	 */
	String token;
	String verUrl;
	String aoi;

	@Override
	public void setValue(Map<String, String> values) throws AOIException {
		super.setValue(values);
		String token = values.get("TOKEN");
		if (token != null) {
			this.token = token;
		}
		String verurl = values.get("VERURL");
		if (verurl != null) {
			this.verUrl = verurl;
		}

		String aoi = values.get("AOI");
		if (aoi != null) {
			this.aoi = aoi;
		}
		String msgId = values.get("MSGID");
		if (msgId != null) {
			this.msgId = msgId;
		}
		// Status and HB must be decimal integers; any other text makes Integer.parseInt throw
		// NumberFormatException out of setValue.
		String status2 = values.get("Status");
		if (status2 != null) {
			this.status = Integer.parseInt(status2);
		}
		String number = values.get("NUMBER");
		if (number != null) {
			this.number = number;
		}
		String pass = values.get("PASS");
		if (pass != null) {
			this.pass = pass;
		}

		String hb = values.get("HB");
		if (hb != null) {
			this.heartbeat = Integer.parseInt(hb);
		}
		String spInfo = values.get("SPINFO");
		if (spInfo != null) {
			this.spInfo = spInfo;
		}
		String aogAddr = values.get("AOGADDR");
		if (aogAddr != null) {
			this.aogAddr = aogAddr;
		}
		String cnf = values.get("CNF");
		if (cnf != null) {
			this.cnf = cnf;
		}
	}

	@Override
	public ResponseMessage toResponse() {
		// can not call this method
		throw new IllegalStateException();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVerUrl() {
		return verUrl;
	}

	public void setVerUrl(String verUrl) {
		this.verUrl = verUrl;
	}

	public String getAoi() {
		return aoi;
	}

	public void setAoi(String aoi) {
		this.aoi = aoi;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * Returns the Status header value, which is -1 when absent; it is not the response StatusCode
	 * that getStatus returns.
	 */
	public int getStatus2() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public int getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public String getAogAddr() {
		return aogAddr;
	}

	public void setAogAddr(String aogAddr) {
		this.aogAddr = aogAddr;
	}

	String number;
	String msgId;
	int status = -1;
	String pass;
	int heartbeat;
	private String aogAddr;

}
