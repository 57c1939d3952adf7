/*
 * Represents the QAOG query. It is built either from constructor arguments or from a parsed header
 * map through setValue, and toBytes turns it into wire text. toBytes runs validate first, so a
 * query with neither a client ID nor an account fails with status 401 before anything is written.
 * Optional headers are written only when set: null strings and a timestamp of -1 are left out.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.codec2.StringValidator;
import com.synolor.gegw.aoi.codec2.TimestampFormat;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Date;
import java.util.Map;

public class AogQuery extends BaseMessage {
	private String clientId;
	private String account;
	
	/**
	 * Epoch milliseconds, as handed to new Date in toBytes; -1 means no timestamp and keeps the
	 * TIMESTAMP header out.
	 */
	private long timestamp = -1;
	
    public AogQuery(){
    }
	public AogQuery(String clientId,int mseq){
		this.clientId = clientId;
		
		this.setMSEQ(mseq);
	}
	public AogQuery(String id,String account,long timestamp,int mseq){
		this.clientId = id;
		this.timestamp = timestamp;
		this.setMSEQ(mseq);
		this.account = account;
	}

	@Override
	public AoiMethod getType() {
		return AoiMethod.QAOG;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder sb = headerString();
		if(clientId != null){
			appendKeyValue(sb, "ID", clientId);
		}
		appendKeyValue(sb,"MSEQ",getHexMseq());
		if(account != null){
			appendKeyValue(sb, "ACC", account);
		}
		if(timestamp != -1){
			appendKeyValue(sb, "TIMESTAMP", TimestampFormat.formatTimestamp(new Date(timestamp)));
		}
		sb.append("\r\n");
		
		// getBytes() with no argument encodes the text in the platform default charset.
		return sb.toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {
		if(this.clientId == null &&  this.account == null){			
			throw new AOIProtocolException(StatusCode._401);
		}
	}

	@Override
	public void setValue(Map<String, String> values) throws AOIException {
		// The superclass reads its shared headers first; keys absent from the map leave the
		// current field values untouched.
		super.setValue(values);
		String id = values.get("ID");
		if(id != null){
			setClientId(id);
		}
		String acc = values.get("ACC");
		if(acc != null){
			this.account = acc;
		}
		String timestamp = values.get("TIMESTAMP");
		if(timestamp != null){
			// A TIMESTAMP that fails the format check and one whose parse throws both end as 407,
			// so the caller cannot tell them apart.
			if(!StringValidator.isTimestamp(timestamp)){
				throw new AOIMessageException(this,StatusCode._407);
			}
			try{
				this.timestamp = TimestampFormat.parseTimestamp(timestamp);
			}
			catch (Exception e){
				throw new AOIMessageException(this,StatusCode._407);
			}			
		}
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
}
