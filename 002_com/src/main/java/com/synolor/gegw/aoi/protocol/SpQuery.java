/*
 * Represents the QSP query, which carries only an ID and an MSEQ. validate runs at the start of
 * toBytes and rejects a null ID with 401.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class SpQuery  extends BaseMessage {

	private String id;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public AoiMethod getType() {
		return AoiMethod.QSP;
	}

	@Override
	public void validate() throws AOIProtocolException {
		if(id == null ){
			throw new AOIProtocolException(StatusCode._401);
		}

	}

	@Override
	public void setValue(Map<String, String> values) throws AOIException {
		super.setValue(values);
		// Always overwrites id, so a map without ID sets it to null. A value with = past its first
		// character keeps only the text after the first =: x=7 becomes 7, while =7 is kept as is.
		this.id = values.get("ID");
		if(id != null && id.indexOf("=") >0){
			this.id = id.substring(id.indexOf("=")+1);
		}
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
	
		StringBuilder sb = headerString();
		appendKeyValue(sb, "ID", id);			
		appendKeyValue(sb, "MSEQ", getHexMseq());		
		sb.append("\r\n");
		return sb.toString().getBytes();
	}

}
