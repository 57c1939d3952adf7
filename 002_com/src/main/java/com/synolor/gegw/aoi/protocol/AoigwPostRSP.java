/*
 * Response message whose type is fixed at PRSP; it has no message id, and its encoding comes from
 * AbstractAoigwRSP.
 */
package com.synolor.gegw.aoi.protocol;

public class AoigwPostRSP extends AbstractAoigwRSP implements IAoiRSPMessage{

	public AoigwPostRSP(){
		super();
	}
	
	public AoigwPostRSP(RSP rsp){
		super(rsp);
	}
	
	private AoiMethod messageType = AoiMethod.PRSP;

	@Override
	public String getMsgId(){
		return null;
	}
	
    @Override
    public AoiMethod getType() {
        return messageType;
    }

}
