/*
 * Response message whose type is fixed at IRSP; it has no message id, and its encoding comes from
 * AbstractAoigwRSP.
 */
package com.synolor.gegw.aoi.protocol;

public class AoigwInfoRSP extends AbstractAoigwRSP implements IAoiRSPMessage{

	public AoigwInfoRSP(){
		super();
	}
	
	public AoigwInfoRSP(RSP rsp){
		super(rsp);
	}
	
	private AoiMethod messageType = AoiMethod.IRSP;

	@Override
	public String getMsgId(){
		return null;
	}
	
    @Override
    public AoiMethod getType() {
        return messageType;
    }

}
