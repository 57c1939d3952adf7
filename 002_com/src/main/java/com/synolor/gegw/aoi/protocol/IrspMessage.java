/*
 * IRSP response built on ResponseBase; it has no message id, and the inherited toResponse maps it
 * back to INFO.
 */
package com.synolor.gegw.aoi.protocol;

public class IrspMessage extends ResponseBase implements StatusMessage {
	private AoiMethod	type	= AoiMethod.IRSP;

	public IrspMessage() {
	}

	public IrspMessage(ResponseMessage rsp) {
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
