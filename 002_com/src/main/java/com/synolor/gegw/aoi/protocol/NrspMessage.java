/*
 * NRSP response built on ResponseBase; it has no message id, and the inherited toResponse maps it
 * back to NOTI.
 */
package com.synolor.gegw.aoi.protocol;

public class NrspMessage extends ResponseBase implements StatusMessage {
	private AoiMethod	type	= AoiMethod.NRSP;

	public NrspMessage() {
	}

	public NrspMessage(ResponseMessage rsp) {
		super(rsp);
	}

	@Override
	public String getMsgId() {
		return null;
	}

	@Override
	public AoiMethod getType() {
		return type;
	}
}
