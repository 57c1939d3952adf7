/*
 * Response message whose type is fixed at NRSP; it has no message id, and its encoding comes from
 * AbstractAoigwRSP.
 */
package com.synolor.gegw.aoi.protocol;

public class AoigwNotiRSP extends AbstractAoigwRSP implements IAoiRSPMessage{

	public AoigwNotiRSP(){
		super();
	}
	
	public AoigwNotiRSP(RSP rsp){
		super(rsp);
	}
	
	private AoiMethod messageType = AoiMethod.NRSP;

	@Override
	public String getMsgId(){
		return null;
	}
	
    @Override
    public AoiMethod getType() {
        return messageType;
    }
    
}
