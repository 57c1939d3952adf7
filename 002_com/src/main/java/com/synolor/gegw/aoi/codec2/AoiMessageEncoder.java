/*
 * Turns protocol message objects into wire bytes: text header lines of the form name, colon and
 * space, value, each ending in CRLF, then an empty CRLF line, with a raw payload appended after it
 * for some message kinds. encode picks a private encoder by the message's runtime type. Each
 * encoder fills a StringBuilder through appendHeader or appendIntHeader. The payload encoders also
 * write the computed payload length back onto the message before copying the payload after the
 * header bytes.
 */
package com.synolor.gegw.aoi.codec2;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.LogMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.PostMessage;
import com.synolor.gegw.aoi.protocol.PstaMessage;
import com.synolor.gegw.aoi.protocol.RegisterRequest2;
import com.synolor.gegw.aoi.protocol.ResponseMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;

import java.util.Date;

public class AoiMessageEncoder {

	/**
	 * Returns null for any other message type and for a ResponseMessage whose method is not REG,
	 * so callers must be ready for a null result.
	 */
	public static byte[] encode(Message2 msg) throws AOIProtocolException {
		byte[] buff = null;
		if (msg instanceof RegisterRequest2) {
			RegisterRequest2 registerRequest = (RegisterRequest2) msg;
			buff = encodeRegister(registerRequest);
		} else if (msg instanceof NOTI) {
			NOTI noti = (NOTI) msg;
			buff = encodeNoti(noti);
		} else if (msg instanceof PostMessage) {
			PostMessage post = (PostMessage) msg;
			buff = encodePost(post);
		} else if (msg instanceof PstaMessage) {
			PstaMessage psta = (PstaMessage) msg;
			buff = encodeStatus(psta);
		} else if (msg instanceof LogMessage) {
			LogMessage body = (LogMessage) msg;
			buff = encodeBody(body);
		} else if (msg instanceof ResponseMessage) {
			ResponseMessage rsp = (ResponseMessage) msg;
			switch (rsp.getMethod()) {
			case REG:
				buff = encodeSession(rsp);
				break;
			default:
				break;
			}
		}
		return buff;
	}

	/**
	 * Optional fields are skipped when null, or when the timestamp is -1, so the output holds only
	 * the headers that are set, in this fixed order, followed by the blank line.
	 */
	private static byte[] encodeRegister(RegisterRequest2 request)
			throws AOIProtocolException {
		StringBuilder builder = new StringBuilder();
		if (request.getUserType() != null) {
			// IMSI is written only for mobile users, and its value carries an IMSI= prefix inside
			// the header text.
			if (request.getUserType() == UserType.Mobile) {
				appendHeader(builder, "IMSI", "IMSI=" + request.getImsi());
			}
		}

		if (request.getMobileKey() != null) {
			appendHeader(builder, "MOBILEKEY", request.getMobileKey());
		}

		if (request.getAcc() != null) {
			appendHeader(builder, "ACC", request.getAcc());
		}

		if (request.getApn() != null) {
			appendHeader(builder, "APN", request.getApn());
		}

		if (request.getAccepted() != null) {
			appendHeader(builder, "ACCEPTED", request.getAccepted());
		}

		// The timestamp is milliseconds since the epoch, and -1 marks it unset; set values are
		// rendered as yyyyMMddHHmmss.SSS in the default time zone.
		if (request.getTimestamp() != -1) {
			appendHeader(builder, "TIMESTAMP",
					TimestampFormat.formatTimestamp(new Date(request
							.getTimestamp())));
		}

		if (request.getUa() != null) {
			appendHeader(builder, "UA", request.getUa().toString());
		}

		if (request.getOpenId() != null) {
			appendHeader(builder, "OPENID", request.getOpenId());
		}

		if (request.getTpInfo() != null) {
			appendHeader(builder, "TPINFO", request.getTpInfo());
		}

		builder.append("\r\n");
		// getBytes with no charset uses the platform default encoding, which decides how any
		// non-ASCII header value is sent; the other encoders convert their headers the same way.
		return builder.toString().getBytes();
	}

	/**
	 * SRC, DstAPPID, Content-Encoding and SrcSP are always written, so getSrc must not return
	 * null; the remaining headers are optional, and the payload follows the blank line byte for
	 * byte.
	 */
	private static byte[] encodeNoti(NOTI noti) throws AOIProtocolException {
		StringBuilder builder = new StringBuilder();
		appendHeader(builder, "SRC", noti.getSrc().toString());
		appendHeader(builder, "DstAPPID", noti.getDstAppid());
		appendHeader(builder, "Content-Encoding",
				noti.getContentEncoding() == NotiPostBase.ContentEncoding.gzip ? "gzip"
						: "identity");
		appendSpInfo(builder, noti);
		// The length stored on the message is taken from the payload itself, replacing any earlier
		// value, and decides below whether bytes are appended.
		if (noti.getContent() != null) {
			noti.setContentLength(noti.getContent().length);
		} else {
			noti.setContentLength(0);
		}

		if (noti.getClientMsgId() != null) {
			appendHeader(builder, "ClientMSGID", noti.getClientMsgId());
		}

		// A negative push type means absent, so a push type of 0 is still written.
		if (noti.getPushType() >= 0) {
			appendIntHeader(builder, "PushType", noti.getPushType());
		}

		if (noti.getPushProperty() != null) {
			appendHeader(builder, "PushProperty", noti.getPushProperty());
		}

		builder.append("\r\n");

		byte[] bytes = builder.toString().getBytes();

		// Example: a 60-byte header and a 10-byte payload give a 70-byte array with the payload
		// starting at index 60.
		if (noti.getContentLength() > 0) {
			byte[] newBuff = new byte[bytes.length + noti.getContentLength()];
			System.arraycopy(bytes, 0, newBuff, 0, bytes.length);
			System.arraycopy(noti.getContent(), 0, newBuff, bytes.length,
					noti.getContentLength());
			bytes = newBuff;
		}
		return bytes;
	}

	/**
	 * SrcSP is always written with an SPID= prefix, SPName only when set, and Timing only when it
	 * is not -1.
	 */
	private static void appendSpInfo(StringBuilder builder, NOTI noti) {
		appendHeader(builder, "SrcSP", "SPID=" + noti.getSrcSP());
		if (noti.getSpName() != null) {
			appendHeader(builder, "SPName", "SPName=" + noti.getSpName());
		}

		if (noti.getTiming() != -1) {
			appendIntHeader(builder, "Timing", noti.getTiming());
		}
	}

	/**
	 * Writes a Content-Length header whenever a payload is present; DST and DstAPPID are required,
	 * and DstSP is optional.
	 */
	private static byte[] encodePost(PostMessage post)
			throws AOIProtocolException {
		StringBuilder builder = new StringBuilder();
		appendHeader(builder, "DST", post.getDst().toString());
		appendHeader(builder, "DstAPPID", post.getDstAppid());
		appendDstSp(builder, post);
		if (post.getContent() != null) {
			post.setContentLength(post.getContent().length);
			appendIntHeader(builder, "Content-Length", post.getContentLength());
		} else {
			post.setContentLength(0);
		}

		appendHeader(builder, "Content-Encoding",
				post.getContentEncoding() == NotiPostBase.ContentEncoding.gzip ? "gzip"
						: "identity");

		builder.append("\r\n");

		byte[] bytes = builder.toString().getBytes();

		if (post.getContentLength() > 0) {
			byte[] newBuff = new byte[bytes.length + post.getContentLength()];
			System.arraycopy(bytes, 0, newBuff, 0, bytes.length);
			System.arraycopy(post.getContent(), 0, newBuff, bytes.length,
					post.getContentLength());
			bytes = newBuff;
		}
		return bytes;
	}

	private static void appendDstSp(StringBuilder builder, PostMessage post) {
		if (post.getDstSp() != null) {
			appendHeader(builder, "DstSP", "SPID=" + post.getDstSp());
		}
	}

	/**
	 * Builds one DST header that lists each destination with YES or NO from its flag. For example,
	 * entries a=true and b=false give DST: (a,YES),(b,NO). An empty map yields only the blank
	 * line, and entry order follows the map's key iteration.
	 */
	private static byte[] encodeStatus(PstaMessage psta)
			throws AOIProtocolException {
		StringBuilder builder = new StringBuilder();
		if (psta.getDsts().size() > 0) {
			builder.append("DST: ");
			boolean first = false;
			for (String dst : psta.getDsts().keySet()) {
				// The flag turns true after the first entry, so a comma precedes every later
				// entry.
				if (first) {
					builder.append(",");
				}
				first = true;
				builder.append("(").append(dst).append(",")
						.append((psta.getDsts().get(dst) ? "YES" : "NO"))
						.append(")");
			}
			builder.append("\r\n");
		}
		builder.append("\r\n");
		return builder.toString().getBytes();
	}

	/**
	 * With no payload the result is only the blank line CRLF, and no Content-Length header is
	 * written.
	 */
	private static byte[] encodeBody(LogMessage body)
			throws AOIProtocolException {
		StringBuilder builder = new StringBuilder();

		if (body.getContent() != null) {
			body.setContentLength(body.getContent().length);
			appendIntHeader(builder, "Content-Length", body.getContentLength());
		} else {
			body.setContentLength(0);
		}

		builder.append("\r\n");

		byte[] bytes = builder.toString().getBytes();

		// Example: a 5-byte payload gives the 21-byte header text Content-Length: 5 plus two
		// CRLFs, so the array is 21+5+2=28 bytes. The payload fills indexes 21 to 25, and indexes
		// 26 and 27 hold CR (13) and LF (10). The payload copy stops before those two bytes, so
		// writing them first is not undone.
		if (body.getContentLength() > 0) {
			// header, content, then a trailing CRLF
			byte[] newBuff = new byte[bytes.length + body.getContentLength()
					+ "\r\n".length()];
			System.arraycopy(bytes, 0, newBuff, 0, bytes.length);
			if (("\r\n").length() == 2) {
				newBuff[newBuff.length - 2] = 13;
			}
			newBuff[newBuff.length - 1] = 10;
			System.arraycopy(body.getContent(), 0, newBuff, bytes.length,
					body.getContentLength());
			bytes = newBuff;
		}

		return bytes;
	}

	/**
	 * Builds the REG response headers, each optional; Status is omitted when it is -1, and HB is
	 * omitted unless the heartbeat is positive.
	 */
	private static byte[] encodeSession(ResponseMessage response)
			throws AOIProtocolException {
		StringBuilder builder = new StringBuilder();
		if (response.getToken() != null) {
			appendHeader(builder, "TOKEN", response.getToken());
		}

		if (response.getVerUrl() != null) {
			appendHeader(builder, "VERURL", response.getVerUrl());
		}

		if (response.getAoi() != null) {
			appendHeader(builder, "AOI", response.getAoi());
		}

		if (response.getMsgId() != null) {
			appendHeader(builder, "MSGID", response.getMsgId());
		}

		if (response.getStatus2() != -1) {
			appendIntHeader(builder, "Status", response.getStatus2());
		}

		if (response.getNumber() != null) {
			appendHeader(builder, "NUMBER", response.getNumber());
		}

		if (response.getPass() != null) {
			appendHeader(builder, "PASS", response.getPass());
		}

		if (response.getHeartbeat() > 0) {
			appendIntHeader(builder, "HB", response.getHeartbeat());
		}

		if (response.getCnf() != null) {
			appendHeader(builder, "CNF", response.getCnf());
		}

		builder.append("\r\n");
		return builder.toString().getBytes();
	}

	/**
	 * Appends one header line; for example, name ACC and value x give ACC: x followed by CRLF, and
	 * a null value is appended as the text null.
	 */
	public static void appendHeader(StringBuilder builder, String name,
			String value) {
		builder.append(name).append(": ").append(value).append("\r\n");
	}

	public static void appendIntHeader(StringBuilder builder, String name,
			int value) {
		builder.append(name).append(": ").append(value).append("\r\n");
	}

	public static void appendRequestLine(StringBuilder builder,
			AoiMethod method) {
		builder.append(method.toString()).append(" ").append("AOP/2.0")
				.append("\r\n");
	}

	public static void appendLine(StringBuilder builder, AoiMethod method,
			String param) {
		builder.append(method.toString()).append(" ").append(param)
				.append("\r\n");
	}

	/**
	 * The RSP suffix is joined to the method text with no space, and the status value and
	 * description follow the version, separated by spaces.
	 */
	public static void appendResponseLine(StringBuilder builder,
			AoiMethod method, StatusCode status) {
		builder.append(method.toString()).append("RSP ").append("AOP/2.0")
				.append(" ").append(status.value()).append(" ")
				.append(status.getDesc()).append("\r\n");
	}

	/**
	 * Left-pads with zeros to len characters; for example, padLeft("7", 3) builds two zeros and
	 * returns 007. Null, or a string already at least len long, comes back unchanged.
	 */
	public static String padLeft(String str, int len) {
		if (str != null && str.length() < len) {
			String append = "";
			for (int i = 0; i < len - str.length(); i++) {
				append = "0" + append;
			}
			str = append + str;
		}
		return str;
	}
}
