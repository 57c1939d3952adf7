/*
 * Carries an INFO message from one client number to another, with a status value. setValue fills
 * DST, SRC and STATUS after the base class has checked MSEQ. toBytes calls validate, then writes
 * SRC, DST, MSEQ and STATUS in that order and ends with a blank line. The message has no id, so
 * getMsgId returns null.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class InfoMessage extends BaseMessage implements AddressedMessage {
	ClientNumber			src;
	ClientNumber			dst;
	private AoiMethod		type	= AoiMethod.INFO;
	InfoStatus status = null;

	@Override
	public AoiMethod getType() {
		return type;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder text = headerString();

		appendKeyValue(text, "SRC", src.toString());
		appendKeyValue(text, "DST", dst.toString());
		appendKeyValue(text, "MSEQ", getHexMseq());
		appendKeyValue(text, "STATUS", status.toString());
		return text.append(NEWLINE).toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {
		// Every field that toBytes dereferences is checked here, so toBytes cannot reach a null
		// src, dst or status; a zero MSEQ counts as missing.
		if (dst == null || src == null
				|| getMSEQ() == 0 || status == null) {
			throw new AOIProtocolException(StatusCode._401);
		} else {
			// A source of type APPID is refused with the same 401.
			if (src.getType() == ClientNumber.ClientNumberType.APPID) {
				throw new AOIProtocolException(StatusCode._401);
			}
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

		value = entity.get("STATUS");
		if (value != null) {
			this.status = InfoStatus.fromString(value);
		}
	}

	@Override
	public ClientNumber getSrc() {
		return src;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	@Override
	public ClientNumber getDst() {
		return dst;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public InfoStatus getStatus() {
		return status;
	}

	public void setStatus(InfoStatus status) {
		this.status = status;
	}

	@Override
	public String getMsgId() {
		return null;
	}

}
