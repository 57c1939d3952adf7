/*
 * Encodes AOI protocol messages into a compact binary frame. The frame is version bytes, a
 * one-byte type code, then fields chosen by that type code, each starting with a tag byte. The
 * overload taking a String user number first builds a CRLF-terminated header block from the
 * message, plus the body for NOTI, POST and LOG. It encrypts that block when a key is given,
 * strips any "name=" prefix from the user number, and hands both to the byte-level overload as
 * content and user bytes. The overload taking a byte buffer parses it with ByteMessageParser and
 * re-encodes the resulting message.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.trace.AoiTrace;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase.ContentEncoding;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.util.CipherUtil;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.HeaderUtil;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * 通用编码解析器
 *
 */
public class CodingBufferedMessageParser {
	
	/**
	 *  编码
	 * @param message		消息对象
	 * @param content		消息内容
	 * @param user			用户信息（MSISDN、IMSI、MOBILEKEY）
	 * @return 编码后的字节
	 */
	public static byte[] coding(IAoiMessage message, byte[] content, byte[] user) {
		// 128 is only the starting capacity; the stream grows as fields are written.
		ByteArrayOutputStream msgOut = new ByteArrayOutputStream(128);
		// VERSION
		addVersion(msgOut, message);
		
		// TYPE
		int messageType = addType(msgOut, message);
		
		// 根据message, 判定方法
		if(messageType == 1) {
			addUser(msgOut, user, ((REG)message).getUserType());
			addMSEQ(msgOut, message);
			addContent(msgOut, content);
		} else if(messageType == 2) {
			addResult(msgOut, message);
			addMSEQ(msgOut, message);
			// A response to REG carries its content only on status 200. On any other status an
			// empty content field is written instead.
			if(((RSP)message).getStatusCode() == StatusCode._200) {
				addContent(msgOut, content);
			}else{
				// An empty array still writes the content tag with length 0, because addContent
				// skips only null.
				addContent(msgOut, new byte[0]);
			}
		} else if(messageType == 3 || messageType == 9) {
			addMSEQ(msgOut, message);
		} else if(messageType == 4  || messageType == 10 || messageType == 12 || messageType == 14) {
			addResult(msgOut, message);
			addMSEQ(msgOut, message);
		} else if(messageType == 6 || messageType == 8) {
			addResult(msgOut, message);
			addMSEQ(msgOut, message);
		} else if(messageType == 5 || messageType == 7 || messageType == 11 || messageType == 13) {
			addMSEQ(msgOut, message);
			addContent(msgOut, content);
		} else if(messageType == 99 || messageType == 100) {
			addResult(msgOut, message);
			addMSEQ(msgOut, message);
		}
		return msgOut.toByteArray();
	}
	
	
	
	/**
	 * 编码
	 * @param message
	 * @param encryptContentKey		加密密钥(为空的时候不加密)
	 * @param encodeUserNumber		用户帐号（MSISDN、IMSI、MOBILEKEY）用于编码
	 * @return 编码后的字节
	 */
	public static byte[] coding(IAoiMessage message, byte[] encryptContentKey, String encodeUserNumber) {
		// This stays null for message kinds not handled below, such as ACT, BYE and responses not
		// from REG. The frame then has no content field.
		byte[] encryptFields = null;			// 用于存放需加密的字段
		
		// 根据不同的message设置不同的字段
		if(message instanceof REG) {
			REG reg = (REG)message;
			
			StringBuilder sb = new StringBuilder();
			// IMSI
			if(reg.getUserType()!=null && reg.getUserType()==UserType.Mobile){
				// Only Mobile users send IMSI, and its value carries its own "IMSI=" prefix.
				HeaderUtil.appendHeader(sb, "IMSI", "IMSI=" + reg.getIMSI());
			}
			// MOBILEKEY
			if(reg.getMobileKey() != null) {
				HeaderUtil.appendHeader(sb, "MOBILEKEY", reg.getMobileKey());
			}
			// ACC
			if(reg.getACC() != null) {
				HeaderUtil.appendHeader(sb, "ACC", reg.getACC());
			}
			// APN
			if(reg.getAPN() != null) {
				HeaderUtil.appendHeader(sb, "APN", reg.getAPN());
			}
			// ACCEPTED
			if(reg.getACCEPTED() != null) {
				HeaderUtil.appendHeader(sb, "ACCEPTED", reg.getACCEPTED());
			}
			// TIMESTAMP
			if(reg.getTIMESTAMP() != -1L) {
				HeaderUtil.appendHeader(sb, "TIMESTAMP", DateFormatter.format(new Date(reg.getTIMESTAMP()))); 
			}
			
			// UA
			if(reg.getUA() != null) {
				HeaderUtil.appendHeader(sb, "UA", reg.getUA().toString());
			}
			// The extra CRLF ends the header block. getBytes uses the platform default charset.
			encryptFields = sb.append("\r\n").toString().getBytes();
		} else if (message instanceof NOTI) {
			NOTI noti = (NOTI)message;
			StringBuilder sb = new StringBuilder();
			
			// SRC
			HeaderUtil.appendHeader(sb, "SRC", noti.getSrc().toString());
			// DstAPPID
			HeaderUtil.appendHeader(sb, "DstAPPID", noti.getDstAppid());
			// content-encoding
			HeaderUtil.appendHeader(sb, "Content-Encoding", noti.getContentEncoding() == ContentEncoding.gzip ? "gzip" : "identity");
			// SRCSP
			HeaderUtil.appendHeader(sb, "SrcSP", "SPID=" + noti.getSrcSP());
			// SPNAME
			if(noti.getSpName() != null) {
				HeaderUtil.appendHeader(sb, "SPName", "SPName="+noti.getSpName());
			}
			// timing
			if(noti.getTiming() != -1) {
				HeaderUtil.appendHeader(sb, "Timing", noti.getTiming());
			}
			// The content length is recomputed from the content array, replacing any stored value.
			// NOTI writes no Content-Length header.
			if(noti.getContent() != null) {
				noti.setContentLength(noti.getContent().length);
			}else {
				noti.setContentLength(0);
			}
			// ClientMSGID
			if(noti.getClientMsgId() != null) {
				HeaderUtil.appendHeader(sb, "ClientMSGID", noti.getClientMsgId());
			}
			// PushType
			if(noti.getPushType() >= 0) {
				HeaderUtil.appendHeader(sb, "PushType", noti.getPushType());
			}
			// PushProperty
			if(noti.getPushProperty() != null) {
				HeaderUtil.appendHeader(sb, "PushProperty", noti.getPushProperty());
			}
			encryptFields = sb.append("\r\n").toString().getBytes();
			// The body follows the blank line directly. For example, 40 header bytes plus 10
			// content bytes give a 50-byte block.
			if(noti.getContentLength() > 0) {	// 有内容
				byte[] buf = new byte[encryptFields.length + noti.getContentLength()];
				System.arraycopy(encryptFields, 0, buf, 0, encryptFields.length);
				System.arraycopy(noti.getContent(), 0, buf, encryptFields.length, noti.getContentLength());
				encryptFields = buf;
			}
		} else if (message instanceof POST) {
			POST post = (POST)message;
			StringBuilder sb = new StringBuilder();
			
			// DST
			HeaderUtil.appendHeader(sb, "DST", post.getDst().toString());
			// DstAPPID
			HeaderUtil.appendHeader(sb, "DstAPPID", post.getDstAppid());
			// DstSP
			if(post.getDstSp() != null) {
				HeaderUtil.appendHeader(sb, "DstSP", "SPID=" + post.getDstSp());
			}
			// Content-Length
			if(post.getContent() != null) {
				post.setContentLength(post.getContent().length);
				// The Content-Length header is written only when content exists.
				HeaderUtil.appendHeader(sb, "Content-Length", post.getContentLength());
			}else {
				post.setContentLength(0);
			}
			// Content-Encoding
			HeaderUtil.appendHeader(sb, "Content-Encoding", post.getContentEncoding() == ContentEncoding.gzip ? "gzip" : "identity");
			
			encryptFields = sb.append("\r\n").toString().getBytes();
			if(post.getContentLength() > 0) {		// 有内容
				byte[] buf = new byte[encryptFields.length + post.getContentLength()];
				System.arraycopy(encryptFields, 0, buf, 0, encryptFields.length);
				System.arraycopy(post.getContent(), 0, buf, encryptFields.length, post.getContentLength());
				encryptFields = buf;
			}
		} else if (message instanceof PSTA) {
			PSTA psta = (PSTA)message;
			encryptFields = HeaderUtil.buildPsta(psta);
		} else if (message instanceof LOG) {
			LOG log = (LOG)message;
			StringBuilder sb = new StringBuilder();
			
			if(log.getContent() != null) {
				log.setContentLength(log.getContent().length);
				HeaderUtil.appendHeader(sb, "Content-Length", log.getContentLength());
			}else {
				log.setContentLength(0);
			}
			encryptFields = sb.append("\r\n").toString().getBytes();
			if(log.getContentLength() > 0) {	// 有内容
				// Two extra bytes hold a trailing CRLF after the body. For example, 22 header
				// bytes plus 5 content bytes give 29 bytes: content at 22 to 26 and CRLF at 27 and
				// 28. The CRLF is written before the copy, which is fine because the two regions
				// don't overlap.
				byte[] buf = new byte[encryptFields.length + log.getContentLength() + 2];
				System.arraycopy(encryptFields, 0, buf, 0, encryptFields.length);
				buf[buf.length - 2] = '\r';
				buf[buf.length - 1] = '\n';
				System.arraycopy(log.getContent(), 0, buf, encryptFields.length, log.getContentLength());
				encryptFields = buf;
			}
		} else if (message instanceof RSP) {
			RSP rsp = (RSP)message;
			// Only a response to REG gets header fields. Other responses keep encryptFields null.
			AoiMethod method = rsp.getFromMethod();
			
			switch(method){
			case REG:
				StringBuilder sb = new StringBuilder();
				if(rsp.getToken() != null) {
					HeaderUtil.appendHeader(sb, "TOKEN", rsp.getToken());
				}
				if(rsp.getVerUrl() != null) {
					HeaderUtil.appendHeader(sb, "VERURL", rsp.getVerUrl());
				}
				if(rsp.getAoi() != null) {
					HeaderUtil.appendHeader(sb, "AOI", rsp.getAoi());
				}
				if(rsp.getMsgId() != null) {
					HeaderUtil.appendHeader(sb, "MSGID", rsp.getMsgId());
				}
				// Status uses -1 as unset, and HB is written only when positive.
				if(rsp.getStatus() != -1) {
					HeaderUtil.appendHeader(sb, "Status", rsp.getStatus());
				}
				if(rsp.getNumber() != null) {
					HeaderUtil.appendHeader(sb, "NUMBER", rsp.getNumber());
				}
				if(rsp.getPass() != null) {
					HeaderUtil.appendHeader(sb, "PASS", rsp.getPass());
				}
				if(rsp.getHb() > 0) {
					HeaderUtil.appendHeader(sb, "HB", rsp.getHb());
				}
				if(rsp.getCnf() != null) {
					HeaderUtil.appendHeader(sb, "CNF", rsp.getCnf());
				}
				encryptFields = sb.append("\r\n").toString().getBytes();
				break;
			default:
				break;
			}
		}
		
		// An empty block skips the trace step but is still encrypted when a key is present.
		if(encryptFields != null) {
			if(encryptFields.length > 0) {
				new StringBuilder("EncryptTextToBinary: \n").append(new String(encryptFields));
				AoiTrace.log();
			}
			// 加密
			if(encryptContentKey != null) {
				// With a null key, the header block is sent as plain bytes.
				encryptFields = CipherUtil.encrypt(encryptFields, encryptContentKey);
			}
		}
		
		// The user number keeps only the text after the first '=', so "IMSI=123" becomes "123". A
		// leading '=' (index 0) or no '=' keeps the whole string. A null user number is not
		// allowed here. The user bytes appear in the frame only for REG.
		return coding(message, encryptFields, (encodeUserNumber.indexOf("=")>0 ? encodeUserNumber.substring(encodeUserNumber.indexOf("=")+1) : encodeUserNumber)
				.getBytes());
	}
	
	public static byte[] coding(byte[] messageBuffer, byte[] encryptContentKey, String encodeUserNumber) throws AOIMessageException, AOIProtocolException {
		IAoiMessage msg = ByteMessageParser.parseMessage(messageBuffer);
		return coding(msg, encryptContentKey, encodeUserNumber);
	}
	
	
	
	private static void addVersion(ByteArrayOutputStream msgOut, IAoiMessage message) {
		String ver = message.getVersion();
		// For a version of the form name/2.1, the text after '/' is "2.1", which is written as
		// bytes 2, 1, 0. Without a '/', indexOf returns -1 and the whole string is kept.
		ver = ver.substring(ver.indexOf("/") + 1);
        String[] ravValues = ver.split("\\.");
        for (int i = 0; i < ravValues.length; i++) {
        	// Each part is cast to a byte, so values above 255 keep only their low eight bits.
        	msgOut.write((byte) Integer.parseInt(ravValues[i].trim()));
		}
        if(ravValues.length == 2) {
        	msgOut.write((byte)0x00);
        }
	}
	
	private static int addType(ByteArrayOutputStream msgOut, IAoiMessage message) {
		int type = getType(message); 
		msgOut.write((byte)type);
		return type;
	}
	
	private static void addUser(ByteArrayOutputStream msgOut, byte[] account, UserType accType) {
		// The user field is tag 0x01, then an account-type byte: 0 for Mobile, 1 for anything
		// else, including null.
		msgOut.write((byte)0x01);
		
		if(accType == UserType.Mobile){
			msgOut.write((byte)0);
		}else{
			msgOut.write((byte)1);
		}
		
		// The length takes two bytes, so lengths above 65535 lose their high bits.
		addByte2List(msgOut, int2Byte(account.length, 2));
		addByte2List(msgOut, account);
	}
	
	private static void addResult(ByteArrayOutputStream msgOut, IAoiMessage message) {
		msgOut.write((byte)0x03);
		
		// The result text is the status code's numeric value, a space, then its description. It is
		// only valid for RSP messages because of the cast.
		byte[] resultValue = (((RSP)message).getStatusCode().value() + " " + ((RSP)message).getStatusCode().getDesc()).getBytes();
		
		addByte2List(msgOut, int2Byte(resultValue.length, 2));
		addByte2List(msgOut, resultValue);
	}
	
	private static void addMSEQ(ByteArrayOutputStream msgOut, IAoiMessage message) {
		msgOut.write((byte)0x02);
		// The sequence number is four big-endian bytes after tag 0x02, with no length prefix.
		addByte2List(msgOut, int2Byte(message.getMSEQ(), 4));
	}
	
	private static void addContent(ByteArrayOutputStream msgOut, byte[] content) {
		if(content != null) {
			msgOut.write((byte)0x04);
			addByte2List(msgOut, int2Byte(content.length, 2));
			addByte2List(msgOut, content);
		}
	}
	
	private static int getType(IAoiMessage message) {
		// 99 stays for methods not listed here. It also stays for a response whose source method
		// matches no inner case.
		int type = 99;
		AoiMethod method = message.getType();
		switch(method){
		case REG:
			type = 1;
			break;
		case ACT:
			type = 3;
			break;
		case NOTI:
			type = 5;
			break;
		case POST:
			type = 7;
			break;
		case BYE:
			type = 9;
			break;
		case PSTA:
			type = 11;
			break;
		case LOG:
			type = 13;
			break;
		case ACK:
			type = 15;
			break;
		case INFO:
			type = 17;
			break;
		case QSP:
			type = 19;
			break;
		case RSP:
			RSP rsp = (RSP) message;
			AoiMethod frommethod = rsp.getFromMethod();
			// Each response code is its request's code plus one; only UNKNOWN maps to 100.
			switch(frommethod){
			case REG:
				type = 2;
				break;
			case ACT:
				type = 4;
				break;
			case NOTI:
				type = 6;
				break;
			case POST:
				type = 8;
				break;
			case BYE:
				type = 10;
				break;
			case PSTA:
				type = 12;
				break;
			case LOG:
				type = 14;
				break;
			case ACK:
				type = 16;
				break;
			case INFO:
				type = 18;
				break;
			case QSP:
				type = 20;
				break;
			case UNKNOWN:
				type = 100;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return type;
	}
	
	/**
	 * 将整数按大端序转换为指定字节数
	 */
	private static byte[] int2Byte(int res, int byterc) {

		// Bytes are filled from the most significant down. For example, int2Byte(300, 2) uses
		// shifts 8 and 0 and gives 0x01, 0x2C. Values wider than byterc bytes keep only their low
		// bytes.
		byte[] targets = new byte[byterc];
		for (int i = 0; i < targets.length; i++) {
			int offset = (targets.length - 1 - i) * 8;
			targets[i] = (byte) ((res >>> offset) & 0xFF);
		}
		return targets;
	}
	
	private static void addByte2List(ByteArrayOutputStream msgOut, byte[] data) {
		msgOut.write(data, 0, data.length);
	}
}
