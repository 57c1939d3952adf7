/*
 * Builds a PASS message that carries an ID string and MSEQ. setValue reads ID after the base class
 * checks MSEQ, and toBytes validates, then writes ID, MSEQ and a blank line.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class PassMessage extends BaseMessage {
	private AoiMethod		type	= AoiMethod.PASS;
	private String			id;

	public PassMessage() {
	}

	public PassMessage(String id, int mseq) {
		super();
		this.id = id;
		this.setMSEQ(mseq);
	}

	@Override
	public AoiMethod getType() {
		return type;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder text = headerString();
		appendKeyValue(text, "ID", id);
		appendKeyValue(text, "MSEQ", getHexMseq());
		return text.append(NEWLINE).toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {
		// A missing ID is refused with 406_1 rather than the 401 used for other missing fields;
		// MSEQ 0 is accepted here.
		if (id == null) {
			throw new AOIProtocolException(StatusCode._406_1);
		}
	}

	@Override
	public void setValue(Map<String, String> entity) throws AOIException {
		super.setValue(entity);
		String value = entity.get("ID");
		if (value != null) {
			this.id = value;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
