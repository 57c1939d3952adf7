/*
 * Represents the REG registration request. Constructors or setValue fill the fields and validate
 * checks them. toBytes encodes the full message, and toBytesString returns the same text with the
 * IMSI and UA values masked. UserType decides whether TYPE is 1 with an IMSI header or 0 without
 * one; the constructors that take an IMSI choose it from whether that IMSI is non-empty. Either ID
 * or LID must be present, and LID is capped at 100 characters. Null fields and a timestamp of -1
 * are not written.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.codec2.StringValidator;
import com.synolor.gegw.aoi.codec2.TimestampFormat;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.builder.ClientInfo;

import java.util.Date;
import java.util.Map;

public class RegisterRequest2 extends BaseMessage {
	private AoiMethod method = AoiMethod.REG;
	/**
	 * UE的标识(号码)
	 */
	private String id;
	/**
	 * When null, neither TYPE nor IMSI is written; the constructor taking an account and a
	 * timestamp leaves it null.
	 */
	private UserType userType;
	private String imsi;
	private String lid;

	private ClientInfo ua;
	
	private String apn;
	
	private String mobileKey;
	
	private String acc;
	
	private String openId;
	
	private String tpInfo;
	
	private String accepted;
	
	/**
	 * Epoch milliseconds, passed to new Date when encoding; -1 stands for no timestamp.
	 */
	private long timestamp = -1;
	
    public RegisterRequest2(){    	
    }
	public RegisterRequest2(String lid,int mseq,String imsi){
		this.lid = lid;
		this.setMSEQ(mseq);
		// An empty string counts as no IMSI: "" gives NoneNumber and the imsi field stays null.
		if(imsi != null && imsi.length() >0 ){
			this.userType = UserType.Mobile;
			this.imsi = imsi;
		}
		else{
			this.userType = UserType.NoneNumber;
		}
	}
	public RegisterRequest2(String id, int mseq, String imsi, ClientInfo ua){
		this.id = id;
		this.setMSEQ(mseq);
		this.ua = ua;
		if(imsi != null && imsi.length() >0 ){
			this.userType = UserType.Mobile;
			this.imsi = imsi;
		}
		else{
			this.userType = UserType.NoneNumber;
		}
	}	
	public RegisterRequest2(String id,String acc,long timestamp,int mseq){
		this.id = id;
		this.timestamp = timestamp;
		this.setMSEQ(mseq);
		this.acc = acc;
	}
	@Override
	public AoiMethod getType() {
		return method;
	}
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();		
		StringBuilder sb = headerString();
		if(id!= null)		
			appendKeyValue(sb, "ID", id);
		if(lid != null)
			appendKeyValue(sb,"LID",lid);
			
		appendKeyValue(sb, "MSEQ", getHexMseq());
		// TYPE goes out as the text TYPE=1 or TYPE=0, and IMSI with an IMSI= prefix. setValue and
		// setImsi strip these prefixes again, so a value read back matches the one that was set.
		if(userType != null ){
			if(userType == UserType.Mobile){
				appendKeyValue(sb, "TYPE", "TYPE=1");
				appendKeyValue(sb, "IMSI", "IMSI="+this.imsi );
			}
			else{
				appendKeyValue(sb, "TYPE", "TYPE=0");	
			}
		}
		if(mobileKey != null){
			appendKeyValue(sb, "MOBILEKEY", mobileKey);			
		}
		if(acc != null){
			appendKeyValue(sb, "ACC", acc);
		}
		if(apn != null){
			appendKeyValue(sb, "APN", apn);
		}
		if(accepted != null){
			appendKeyValue(sb, "ACCEPTED",accepted );
		}

		if(timestamp != -1){
			appendKeyValue(sb, "TIMESTAMP", TimestampFormat.formatTimestamp(new Date(timestamp)));
		}
		if(ua != null)
			appendKeyValue(sb, "UA", ua.toString());	
		if(openId != null)
			appendKeyValue(sb, "OPENID", openId);
		if(tpInfo != null)
			appendKeyValue(sb, "TPINFO", tpInfo);
		sb.append("\r\n");
		return sb.toString().getBytes();
	}
	/**
	 * Builds the same headers in the same order as toBytes, but writes *** in place of the IMSI
	 * and UA values and returns a String. A header added to toBytes needs the same change here for
	 * the two outputs to stay in step.
	 */
	@Override
	public String toBytesString() throws AOIProtocolException {
		this.validate();		
		StringBuilder sb = headerString();
		if(id!= null)		
			appendKeyValue(sb, "ID", id);
		if(lid != null)
			appendKeyValue(sb,"LID",lid);
			
		appendKeyValue(sb, "MSEQ", getHexMseq());
		if(userType != null ){
			if(userType == UserType.Mobile){
				appendKeyValue(sb, "TYPE", "TYPE=1");
				appendKeyValue(sb, "IMSI", "IMSI=***" );
			}
			else{
				appendKeyValue(sb, "TYPE", "TYPE=0");	
			}
		}
		if(mobileKey != null){
			appendKeyValue(sb, "MOBILEKEY", mobileKey);			
		}
		if(acc != null){
			appendKeyValue(sb, "ACC", acc);
		}
		if(apn != null){
			appendKeyValue(sb, "APN", apn);
		}
		if(accepted != null){
			appendKeyValue(sb, "ACCEPTED",accepted );
		}

		if(timestamp != -1){
			appendKeyValue(sb, "TIMESTAMP", TimestampFormat.formatTimestamp(new Date(timestamp)));
		}
		if(ua != null)
			appendKeyValue(sb, "UA", "***");	
		if(openId != null)
			appendKeyValue(sb, "OPENID", openId);
		if(tpInfo != null)
			appendKeyValue(sb, "TPINFO", tpInfo);
		sb.append("\r\n");
		return sb.toString();
		
	}
	@Override
	public void validate() throws AOIProtocolException {
        // Either ID or LID is enough. Here only the upper bound on LID is checked: more than 100
        // characters gives 402. setValue additionally rejects an empty LID.
        if(id == null && lid == null){            
        	throw new AOIProtocolException(StatusCode._401);
        }
        else if(lid != null){
        	if(lid.length() > 100 ){
        		throw new AOIProtocolException(StatusCode._402);
        	}
        }
	}
	
	@Override
	public void setValue(Map<String, String> values) throws AOIException {
		super.setValue(values);
		String id = values.get("ID");
		if(id != null){
			this.setId(id);
		}
		String lid = values.get("LID");
		if(lid!=null){
			// A parsed LID must be 1 to 100 characters long, otherwise 402 is thrown as
			// AOIMessageException; for example, a 101-character LID fails.
			if(lid.length()==0||lid.length()>100)
				throw new AOIMessageException(this,StatusCode._402);
		    this.setLid(lid);
		}
		String type = values.get("TYPE");
		if(type!=null){
			// Accepts 1, 0, TYPE=1 or TYPE=0, and any other number gives 401. Non-numeric text
			// makes Integer.parseInt throw NumberFormatException, which is not wrapped.
			if(type.indexOf("TYPE=")>=0)
				type = type.substring(type.indexOf("=")+1);
			if(Integer.parseInt(type)==1)
				this.userType = UserType.Mobile;
			else if(Integer.parseInt(type)==0)
				this.userType = UserType.NoneNumber;
			else
				throw new AOIMessageException(this,StatusCode._401);
		}
		String imsi = values.get("IMSI");
		if(imsi!=null){
			this.setImsi(imsi);
		}
		String mk = values.get("MOBILEKEY");
		if(mk != null){
			mobileKey = mk;
		}
		String acc = values.get("ACC");
		if(acc != null){
			this.acc = acc;
		}
		String apn = values.get("APN");
		if(apn != null){
			this.apn = apn;
		}
		
		// A failed format check and a failed parse both map to 407.
		String timestamp = values.get("TIMESTAMP");
		if(timestamp != null){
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
		
		// ClientInfo.parse turns the UA text into an object, and toBytes writes it back through
		// toString.
		String ua = values.get("UA");
		if(ua != null)
		    this.ua = ClientInfo.parse(ua);
		
		String acc2 =values.get("ACCEPTED");
		if(acc2 != null){
			accepted = acc2;
		}
		String openId = values.get("OPENID");
		if(openId != null){
			this.openId=openId;
		}
		String tpInfo = values.get("TPINFO");
		if(tpInfo != null){
			this.tpInfo=tpInfo;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public ClientInfo getUa() {
		return ua;
	}
	public void setUa(ClientInfo ua) {
		this.ua = ua;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getAcc() {
		return acc;
	}
	public void setAcc(String acc) {
		this.acc = acc;
	}
	public String getApn() {
		return apn;
	}
	public void setApn(String apn) {
		this.apn = apn;
	}
	
	public String getAccepted() {
		return accepted;
	}
	public void setAccepted(String accepted) {
		this.accepted = accepted;
	}
	public String getMobileKey() {
		return mobileKey;
	}
	public void setMobileKey(String mobileKey) {
		this.mobileKey = mobileKey;
	}
	public String getImsi() {
		return imsi;
	}
	/**
	 * Requires a non-null argument, since startsWith is called on it. A leading IMSI= is dropped,
	 * so IMSI=12345 is stored as 12345.
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
		if(this.imsi.startsWith("IMSI="))
			this.imsi = imsi.substring(5);
	}
	public UserType getUserType() {
		return userType;
	}
	public void setUserType(UserType userType) {
		this.userType = userType;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getTpInfo() {
		return tpInfo;
	}
	public void setTpInfo(String tpinfo) {
		this.tpInfo = tpinfo;
	}
}
