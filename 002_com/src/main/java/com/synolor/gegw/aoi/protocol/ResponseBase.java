/*
 * Shared base for response messages such as IRSP, NRSP and PRSP. It adds src, dst and a StatusCode
 * to BaseMessage and writes a status line of type, version, numeric status and its description. It
 * can be built empty and filled by setters and setValue, or built from a ResponseMessage. That
 * constructor supplies only MSEQ and status, so src and dst must still be set before toBytes.
 * toResponse turns the response back into a ResponseMessage for the request method it answers.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public abstract class ResponseBase extends BaseMessage implements AddressedMessage {
	protected ClientNumber	src;
	protected ClientNumber	dst;
	protected StatusCode	status;

	public ResponseBase() {
	}


	public ResponseBase(ResponseMessage rsp) {
		setMSEQ(rsp.getMSEQ());
		status = rsp.getStatus();
	}

	public String getVersionText() {
		return version;
	}

	public void setVersionText(String versionText) {
		this.version = versionText;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	@Override
	public ClientNumber getDst() {
		return dst;
	}

	@Override
	public ClientNumber getSrc() {
		return src;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public StatusCode getStatus() {
		return status;
	}

	public void setStatus(StatusCode status) {
		this.status = status;
	}

	@Override
	public void setValue(Map<String, String> entity) throws AOIProtocolException {
		// Unlike BaseMessage.setValue, MSEQ is optional here and is not length-checked, and the
		// status is not read from the map.
		String value = entity.get("MSEQ");
		if (value != null) {
			setMSEQ(value);
		}
		value = entity.get("DST");
		if (value != null) {
			this.dst = ClientNumber.parse(value);
		}
		value = entity.get("SRC");
		if (value != null) {
			this.src = ClientNumber.parse(value);
		}
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		// Validation only fails when src, dst and MSEQ are all empty, so a null src or dst alone
		// is refused here.
		validate();
		if (src == null || dst == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
		StringBuilder text = headerString();
		appendKeyValue(text, "DST", dst.toString());
		appendKeyValue(text, "SRC", src.toString());
		appendKeyValue(text, "MSEQ", getHexMseq());
		return text.append(NEWLINE).toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {
		if (src == null && dst == null
				&& getMSEQ() == 0) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}

	@Override
	protected StringBuilder headerString() {
		StringBuilder buf = new StringBuilder(20);
		// status must be set first, by the copy constructor or setStatus, because its value and
		// description are read here.
		buf.append(getType().toString()).append(" ").append(getVersionText()).append(" ")
				.append(status.value()).append(" ")
				.append(status.getDesc()).append(CRLF);
		return buf;
	}

	@Override
	public ResponseMessage toResponse() {
		ResponseMessage rsp = new ResponseMessage();

		// Each response maps back to the method it answers; for example, a PRSP gives a POST
		// response, and any other type keeps its own.
		if (getType() == AoiMethod.IRSP) {
			rsp.setMethod(AoiMethod.INFO);
		} else if (getType() == AoiMethod.PRSP) {
			rsp.setMethod(AoiMethod.POST);
		} else if (getType() == AoiMethod.NRSP) {
			rsp.setMethod(AoiMethod.NOTI);
		} else {
			rsp.setMethod(this.getType());
		}
		rsp.setStatus(this.status);
		rsp.setMSEQ(this.getMSEQ());
		return rsp;
	}

}
