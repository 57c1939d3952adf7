/*
 * Represents the STAT status report from a source to a destination, carrying an SP ID, the MSEQ,
 * an optional message ID and a wakeup flag. setValue turns the SRC and DST text into ClientNumber
 * objects, and toBytes validates the fields before writing them back. validate needs SRC, SrcSP,
 * DST and a nonzero MSEQ. It also requires that the destination is neither an LID nor an APPID and
 * that the source is an APPID.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class StatusReport extends BaseMessage {

	private AoiMethod method = AoiMethod.STAT;
	ClientNumber src;
	String spId;
	ClientNumber dst;
	String msgId;
	boolean wakeup;

	@Override
	public AoiMethod getType() {
		return method;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();		
		StringBuilder sb = headerString();
		appendKeyValue(sb, "SRC", src.toString());
		// SrcSP goes out with an SPID= prefix, which setValue strips again on the way in.
		appendKeyValue(sb, "SrcSP", "SPID="+this.spId);
		appendKeyValue(sb, "DST", dst.toString());
		appendKeyValue(sb, "MSEQ", getHexMseq());
		if(msgId!=null)
			appendKeyValue(sb, "MSGID", msgId);		
		// An unset flag is false and is sent as NO.
		appendKeyValue(sb,"WAKEUP",this.wakeup?"YES":"NO");
		sb.append("\r\n");
		return sb.toString().getBytes();
	}
	@Override
	public void validate() throws AOIProtocolException {
        if(src == null || getMSEQ() == 0 || spId == null || dst==null){            
        	throw new AOIProtocolException(StatusCode._401);
        }
        else if(dst!= null && (dst.getType()==ClientNumber.ClientNumberType.LID || dst.getType() == ClientNumber.ClientNumberType.APPID)){
        	throw new AOIProtocolException(StatusCode._405);
        }
        else if(src.getType() != ClientNumber.ClientNumberType.APPID){
        	throw new AOIProtocolException(StatusCode._405);        	
        }
	}
	
	@Override
	public void setValue(Map<String, String> values) throws AOIException {
		super.setValue(values);
		try {	
		String src = values.get("SRC");
		if(src != null){
			this.src = ClientNumber.parse(src);
		}
		String dst = values.get("DST");
		if(dst != null){
			this.dst = ClientNumber.parse(dst);
		}
		String wakeup = values.get("WAKEUP");
		if(wakeup!= null){
			this.wakeup = booleanJudge(wakeup);
		}
		} catch (AOIProtocolException e) {
			throw new AOIMessageException(this,e.getStatusCode());
		}
		String srcsp = values.get("SrcSP");
		if(srcsp != null){
			// A value with = past its first character must start with SPID=, otherwise 401. The ID
			// is then the text after the last =, so SPID=12 gives 12. A value with no =, or with =
			// as its first character, is stored as is.
			if(srcsp.indexOf("=") >0){
				if(!srcsp.startsWith("SPID=")){
					throw new AOIMessageException(this,StatusCode._401);
				}
				srcsp = srcsp.substring(srcsp.lastIndexOf("=")+1);
			}
			this.spId = srcsp;
		}
		String msgId = values.get("MSGID");
		if(msgId != null){
			this.msgId = msgId;
		}
	}

	public ClientNumber getSrc() {
		return src;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public ClientNumber getDst() {
		return dst;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public boolean isWakeup() {
		return wakeup;
	}

	public void setWakeup(boolean wakeup) {
		this.wakeup = wakeup;
	}

}
