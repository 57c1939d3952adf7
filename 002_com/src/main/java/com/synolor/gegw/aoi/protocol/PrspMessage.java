/*
 * PRSP response built on ResponseBase; it has no message id, and the inherited toResponse maps it
 * back to POST.
 */
package com.synolor.gegw.aoi.protocol;

public class PrspMessage extends ResponseBase implements StatusMessage {
	private AoiMethod	type	= AoiMethod.PRSP;

	public PrspMessage() {
	}

	public PrspMessage(ResponseMessage rsp) {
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
