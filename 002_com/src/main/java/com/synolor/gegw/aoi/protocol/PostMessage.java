/*
 * Builds a POST message from the fields inherited from NotiPostBase, such as dst, src, dstAppid,
 * msgId, transMod, content and contentEncoding. It adds an optional DstSP header through the
 * addHeader hook, which setValue reads back. toBytes validates, writes the headers and a blank
 * line, then writes the body followed by CRLF.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class PostMessage extends NotiPostBase {
	private AoiMethod type = AoiMethod.POST;
	String dstSp;

	@Override
	public AoiMethod getType() {
		return type;
	}


	@Override
	protected void addHeader(StringBuilder text) {
		if (dstSp != null) {
			// Written as SPID=<id>; setDstSp strips everything up to the last '=', so a parsed
			// value comes back as the bare id.
			appendKeyValue(text, "DstSP", "SPID=" + dstSp);
		}
	}

	@Override
	public void validate() throws AOIProtocolException {
		if (dst == null || dstAppid == null || getMSEQ() == 0 || transMod == -1 || contentEncoding == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
		// Fields that are present but out of range get 405: dst must be an APPID and transMod must
		// be 0 or 1. For example, transMod 2 gives 405, while -1 already failed above with 401.
		if ((dst.getType() != ClientNumber.ClientNumberType.APPID) || transMod < 0 || transMod > 1) {
			throw new AOIProtocolException(StatusCode._405);
		}
	}

	@Override
	public void setValue(Map<String, String> entity) throws AOIException {
		super.setValue(entity);
		String value = entity.get("DstSP");
		if (value != null) {
			this.setDstSp(value);
		}
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		// string header
		byte[] b;
		StringBuilder text = headerString();

		appendKeyValue(text, "MSEQ", getHexMseq());
		appendKeyValue(text, "DST", dst.toString());
		if (src != null) {
			appendKeyValue(text, "SRC", src.toString());
		}
		appendKeyValue(text, "DstAPPID", dstAppid);

		if (msgId != null) {
			appendKeyValue(text, "MSGID", msgId);
		}

		addHeader(text);

		if (content != null) {
			contentLength = content.length;
			appendKeyValue(text, "Content-Length", contentLength);
		} else {
			// Unlike LogMessage, Content-Length: 0 is still written when there is no body.
			contentLength = 0;
			appendKeyValue(text, "Content-Length", contentLength);
		}
		appendKeyValue(text, "Content-Encoding",
				contentEncoding == ContentEncoding.gzip ? "gzip" : "identity");
		b = text.append(CRLF).toString().getBytes();
		// append content
		if (contentLength > 0) {
			byte[] total = new byte[b.length + contentLength + CRLF.length()];
			System.arraycopy(b, 0, total, 0, b.length);
			// Always true for the two-character CRLF, so the body is followed by CR then LF.
			if (CRLF.length() > 1) {
				total[total.length - 2] = 13;
			}
			total[total.length - 1] = 10;
			System.arraycopy(content, 0, total, b.length, contentLength);

			b = total;

		}
		return b;

	}

	public String getDstSp() {
		return dstSp;
	}

	public void setDstSp(String dstSp) {
		// For example, SPID=42 becomes 42; a value with no '=', or with '=' only at index 0, is
		// kept as it is.
		this.dstSp = dstSp != null && dstSp.lastIndexOf("=") > 0 ? dstSp.substring(dstSp.lastIndexOf("=") + 1) : dstSp;
	}
}
