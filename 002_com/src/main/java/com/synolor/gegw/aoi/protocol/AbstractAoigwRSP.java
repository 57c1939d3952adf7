/*
 * Encodes gateway response messages that carry a destination, a source, a status code and MSEQ.
 * The overridden header puts the status value and description on the first line. toBytes then adds
 * DST, SRC and hex MSEQ lines and a closing blank line. setValue fills these fields from a parsed
 * map, and toResponse maps IRSP, PRSP and NRSP back to INFO, POST and NOTI.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public abstract class AbstractAoigwRSP extends AbstractAoiMessage implements IAoigwMessage{

    protected ClientNumber dst;

    protected ClientNumber src;
	
	protected StatusCode statusCode;
	 
	public AbstractAoigwRSP(){
		super();
	}

	/**
	 * Only MSEQ and the status code are copied; dst and src stay null and must be set before
	 * toBytes.
	 */
	public AbstractAoigwRSP(RSP rsp){
		super();
		setMSEQ(rsp.getMSEQ());
		statusCode = rsp.getStatusCode();
	}

	/**
     * get information version for process push information
     * @return
     */
    public String getPushVersion() {
    	return version;
    }

    /**
     * set information version for process push information
     */
    public void setPushVersion(String version) {
    	this.version = version;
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
    
	/**
	 * get status code
	 * @return
	 */
	public StatusCode getStatusCode() {
		return statusCode;
	}

	/**
	 * set status code
	 * @param code
	 */
	public void setStatusCode(StatusCode code) {
		this.statusCode = code;
	}	
	
    /**
     * A missing key leaves its field as it was; MSEQ gets none of the length or digit checks of
     * the base setValue.
     */
    @Override
    public void setValue(Map paramMap) throws AOIProtocolException{
    	String mSeq = (String)paramMap.get("MSEQ");
    	
    	if(mSeq != null) {
    		setMSEQ(mSeq);
    	}
    	
    	String dst = (String)paramMap.get("DST");
    	if(dst != null) {
    		this.dst = ClientNumber.parseClientNumber(dst);
    	}   
    	
    	String src = (String)paramMap.get("SRC");
    	if(src != null) {
    		this.src = ClientNumber.parseClientNumber(src);
    	}    	
    }
	
	/**
	 * validate rejects only the case where all three values are missing, so dst and src are
	 * checked again here. The text ends with an empty CRLF line after MSEQ.
	 */
	@Override
	public byte[] toBytes() throws AOIProtocolException{
		validate();
		if(dst == null || src == null){
			throw new AOIProtocolException(StatusCode._401);
		}
		
		StringBuilder buf = headerString();
		appendKeyValue(buf,"DST",dst.toString());
		appendKeyValue(buf,"SRC",src.toString());
		appendKeyValue(buf,"MSEQ",getHexMseq());
		
		return buf.append(LineEnd).toString().getBytes();
		
	}
	
	@Override
	public void validate() throws AOIProtocolException {
		//src, dst and MSEQ can not all be missing
		if(src == null && dst == null && getMSEQ() == 0){
			throw new AOIProtocolException(StatusCode._401);
		}
	}
	
	/**
	 * statusCode must be non-null by now, which the no-argument constructor does not ensure; the
	 * line gives the type, version, status value and description, separated by spaces.
	 */
	@Override
	protected StringBuilder headerString(){
		return new StringBuilder(20)
		   .append(getType().toString()).append(" ")
		   .append(getPushVersion()).append(" ")
		   .append(statusCode.value()).append(" ")
		   .append(statusCode.getDesc()).append(LineEnd);
	}
	
	@Override
	public RSP toResponse(){
		RSP rsp = new RSP();
       
		if(getType() == AoiMethod.IRSP){
			rsp.setFromMethod(AoiMethod.INFO);          			
		}	
		else if(getType() == AoiMethod.PRSP){          		       		
			rsp.setFromMethod(AoiMethod.POST);
		}
		else if(getType() == AoiMethod.NRSP){            		       		      		
			rsp.setFromMethod(AoiMethod.NOTI);
		}
		else{
			rsp.setFromMethod(getType());
		}
		
		rsp.setStatusCode(statusCode);
		rsp.setMSEQ(getMSEQ());
  	  
		return rsp;
	}
	
}
