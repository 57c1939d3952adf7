/*
 * Represents the QNUM number query, which carries the ID, MSEQ and LID headers and an optional
 * IMSI. Neither constructor sets LID or MSEQ, so setLid and setMSEQ must be called before toBytes.
 * Otherwise its validate step rejects the message with 401, as it does for a null ID.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class NumberQuery extends BaseMessage {

	private AoiMethod type = AoiMethod.QNUM;
	/**
	 * UE的标识(号码)
	 */

	private String id;
	/**
	 * imsi字段可能为空
	 */
	private String imsi;
	private String lid;
    public NumberQuery(){    	
    }
	public NumberQuery(String id,String imsi){
		this.id = id;
		this.imsi = imsi;
	}

	@Override
	public AoiMethod getType() {
		return type ;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();		
		StringBuilder sb = headerString();
		appendKeyValue(sb, "ID", id);			
		appendKeyValue(sb, "MSEQ", getHexMseq());
		appendKeyValue(sb,"LID",lid);
		// IMSI is the only optional header here; when it is null no IMSI line is written.
		if(imsi != null)
		    appendKeyValue(sb, "IMSI", imsi);
		sb.append("\r\n");
		return sb.toString().getBytes();
	}
	@Override
	public void validate() throws AOIProtocolException {
        if(id == null || getMSEQ() == 0 || lid == null){            
        	throw new AOIProtocolException(StatusCode._401);
        }
	}
	
	@Override
	public void setValue(Map<String, String> values) throws AOIException {
		// Only keys present in the map overwrite fields, so values set earlier survive a map that
		// lacks them.
		super.setValue(values);
		String id = values.get("ID");
		if(id != null){
			this.id = id;
		}
		String lid = values.get("LID");
		if(lid!=null){
			this.lid = lid;
		}
		String imsi = values.get("IMSI");
		if(imsi != null){
			this.imsi = imsi;
		}
	}

	
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
}
