/*
 * Builds an ACT message that holds only a sequence number; toBytes writes the status line, the
 * MSEQ line and a blank line without calling validate, which checks nothing.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

public class ActMessage extends BaseMessage {
	private AoiMethod	type	= AoiMethod.ACT;

	public ActMessage() {
	}

	public ActMessage(int t) {
		this.setMSEQ(t);
	}

	@Override
	public AoiMethod getType() {
		return type;
	}

	@Override
	public byte[] toBytes() {
		StringBuilder text = headerString();
		appendKeyValue(text, "MSEQ", getHexMseq());
		return text.append(NEWLINE).toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {

	}
}
