/*
 * Splits a stream of binary AOI frames into whole frames and rewrites each one as bytes in a text
 * or message-object form. Callers push raw bytes in with appendBytes and pull complete frames out
 * with getMessage. getMessage reads the command byte at offset 3 and walks the fields that command
 * carries (user, result, serial, content); each helper returns the end offset of its field, or -1
 * when the bytes are not all there yet. A complete frame is then passed to decoding, which reads
 * its serial. Commands with a body get their content decrypted with the optional key and prefixed
 * with text headers; the rest become ACT, BYE or RSP objects written out by toBytes.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.ClientNumber.ClientNumberType;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.util.HeaderUtil;
import com.synolor.gegw.aoi.util.CipherUtil;
import com.synolor.gegw.aoi.trace.AoiTrace;

/**
 * Analyse binary data and parser it into String's message format.
 */
public class DecodingBufferedMessageParser {
	/**
	 * Bytes received so far across appendBytes calls; getMessage measures frames from its start
	 * and asks it to delete each complete frame's range from the front.
	 */
	ByteCache cache = new ByteCache();

	/**
	 * Field sizes in bytes; every offset in the class is a sum of these, e.g. the command byte
	 * sits at versionLength + commandTypeLength - 1 = 3, and the first field after it starts at 4.
	 */
	private static int versionLength = 3;

	private static int commandTypeLength = 1;

	private static int userHeadLength = 4;

	private static int resultHeadLength = 3;

	private static int mseqLength = 5;

	private static int contentHeadLength = 3;

	/**
	 * Masks the byte to 0..255 before shifting so a negative byte does not sign-extend, e.g. 0x81
	 * shifted by 8 gives 0x8100 = 33024.
	 */
	private int intByte(byte b, int bits) {
		return (0xff & b) << bits;
	}

	public void appendBytes(byte[] bytes) {
		cache.append(bytes);
	}
	
	/**
	 * Returns one complete frame, or null when fewer bytes are cached than the frame needs, so it
	 * can be called again after more appendBytes calls. Each nested helper returns the next
	 * field's start or -1, and a -1 at any step stops the chain before anything is deleted.
	 */
	public byte[] getMessage() throws AOIException {
		byte[] msg = null;
		int pos = commandTypeLength + versionLength;
		// With fewer than 4 bytes even the command byte is unknown, so null is returned and the
		// cache is left as it is.
		if (cache.length() >= pos) {
			byte command = cache.indexOf(pos - 1);
			switch (command) {
			case 1: // REG
				// REG: with 15 bytes of user data and 10 of content the frame is 4 + 4 + 15 + 5 +
				// 3 + 10 = 41 bytes.
				if ((pos = this.isContainsUser(pos)) != -1)
					if ((pos = this.isContainsMSEQ(pos)) != -1)
						if ((pos = this.isContainsContent(pos)) != -1)
							msg = cache.delete(0, pos);
				break;
			case 2: // REG response
				if ((pos = this.isContainsResult(pos)) != -1)
					if ((pos = this.isContainsMSEQ(pos)) != -1)
						if ((pos = this.isContainsContent(pos)) != -1)
							msg = cache.delete(0, pos);
				break;
			case 3: // ACT
			case 9: // BYE
				// Serial only: the frame is 4 + 5 = 9 bytes.
				if ((pos = this.isContainsMSEQ(pos)) != -1)
					msg = cache.delete(0, pos);
				break;
			case 4: // ACT response
			case 6: // NOTI response
			case 8: // POST response
			case 10: // BYE response
			case 12: // PSTA response
				if ((pos = this.isContainsResult(pos)) != -1)
					if ((pos = this.isContainsMSEQ(pos)) != -1)
						msg = cache.delete(0, pos);
				break;
			case 5: // NOTI
			case 7: // POST
			case 11: // PSTA
			case 13: // LOG
				// With 10 content bytes the frame is 4 + 5 + 3 + 10 = 22 bytes.
				if ((pos = this.isContainsMSEQ(pos)) != -1)
					if ((pos = this.isContainsContent(pos)) != -1)
						msg = cache.delete(0, pos);
				break;
			case 14: // LOG response
				if ((pos = this.isContainsResult(pos)) != -1)
					if ((pos = this.isContainsMSEQ(pos)) != -1)
						msg = cache.delete(0, pos);
				break;
			case 99:
			case 100:
				// These two codes raise a plain AOIException instead of the 405 protocol error
				// used for other unlisted commands.
				throw new AOIException("message is UNKNOWN");
			default:
				// not supported command
				throw new AOIProtocolException(StatusCode._405);
			}
		}
		return msg;
	}
	
	

	// get pos,check if cache contains user
	private int isContainsUser(int pos) throws AOIProtocolException {
		// The user head is a type byte that must be 1, a sub type of 0 or 1, and a two-byte
		// big-endian length; the user data follows.
		int targetPos = -1;
		int totalPos = userHeadLength + pos;
		if (cache.length() >= totalPos) {
			//first byte is user type,second byte is user sub type
			int type = cache.indexOf(totalPos - 4);
			// check user type
			if (type != 1) {
				throw new AOIProtocolException(StatusCode._405);
			}
			int subType = cache.indexOf(totalPos - 3);
			if (subType != 1 && subType != 0) {
				throw new AOIProtocolException(StatusCode._405);
			}
			int high = intByte(cache.indexOf(totalPos - 2), 8);
			int low = intByte(cache.indexOf(totalPos - 1), 0);
			int contentLength = high | low;
			// A user data length above 100 is rejected with 402; with fewer cached bytes than head
			// plus data, -1 is returned.
			if (contentLength < 0 || contentLength > 100) {
				throw new AOIProtocolException(StatusCode._402);
			}
			if (cache.length() >= totalPos + contentLength) {
				targetPos = totalPos + contentLength;
			}
		}
		return targetPos;
	}

	// get pos, check if cache contains result
	private int isContainsResult(int pos) {
		int totalPos = -1;
		int targetPos = pos + resultHeadLength;
		if (cache.length() >= targetPos) {
			// get result length. The length is the last 2 bytes of the result head
			int high = intByte(cache.indexOf(targetPos - 2), 8);
			int low = intByte(cache.indexOf(targetPos - 1), 0);
			int contentLength = high | low;
			// The result text follows the three-byte head; e.g. a length of 6 gives 7 + 6 = 13
			// when starting at 4.
			if (cache.length() >= targetPos + contentLength) {
				totalPos = targetPos + contentLength;
			}
		}
		return totalPos;
	}

	// get pos, check if cache contains mseq, return the position after the messageSerial
	private int isContainsMSEQ(int pos) throws AOIProtocolException {
		int totalPos = -1;
		// The serial field is a type byte that must be 2 followed by four serial bytes, which
		// getMessageSerial reads later from the finished frame.
		int targetPos = pos + mseqLength;
		if (cache.length() >= targetPos) {
			int mseqPos = pos;
			int mseqType = cache.indexOf(mseqPos);
			// check MSEQ Type
			if (mseqType != 2) {
				throw new AOIProtocolException(StatusCode._405);
			}
			totalPos = pos + mseqLength;
			intByte(cache.indexOf(mseqPos-4), 24);
			intByte(cache.indexOf(mseqPos-3), 16);
			intByte(cache.indexOf(mseqPos-2), 8);
			intByte(cache.indexOf(mseqPos-1), 0);
		}
		return totalPos;
	}

	// get pos, check if cache contain content(message body), return the total position of the msg in bytes
	private int isContainsContent(int pos) throws AOIProtocolException {
		int totalPos = -1;
		// The content head is a type byte that must be 4 and a two-byte big-endian length no
		// greater than 4096; the body bytes follow it.
		int targetPos = pos + contentHeadLength;
		if (cache.length() >= targetPos) {
			// check content type
			int contentType = cache.indexOf(targetPos - 3);
			if (contentType != 4) {
				throw new AOIProtocolException(StatusCode._405);
			}
			// get content length. The length is 2 bytes, it follows the content type byte.
			int high = intByte(cache.indexOf(targetPos - 2), 8);
			int low = intByte(cache.indexOf(targetPos - 1), 0);
			int contentLength = high | low;
			if (contentLength < 0 || contentLength > 4096) {
				throw new AOIProtocolException(StatusCode._402);
			}
			if (cache.length() >= targetPos + contentLength) {
				totalPos = targetPos + contentLength;
			}
		}
		return totalPos;
	}

	/**
	 * Builds the version text from the first two bytes, e.g. 1 and 0 give "AOP/1.0"; the third
	 * version byte is not read.
	 */
	private String getVersion(byte[] buffer) {
		String version = "AOP/" + buffer[0];
		return version + "." + buffer[1];
	}

	public int getType(byte[] buffer) {
		return buffer[3];
	}

	// get messageSerial , operation as type
	private int getMessageSerial(byte[] buffer, int type) {
		//position after the message serial
		int mpos = 0;
		// For each type, mpos is set to the end of the serial field, derived from the same layout
		// getMessage checked; unlisted types leave it at 0.
		if (type == 1) {
			// command type + version + user head + user data + mseq
			int headPos = commandTypeLength + versionLength + userHeadLength;
			int libDataLengthHigh = intByte(buffer[headPos - 2], 8);
			int libDataLengthLow = intByte(buffer[headPos - 1], 0);
			// The length bytes are added rather than OR-ed; since the high part is a multiple of
			// 256 and the low part is below 256, the sum is the same. E.g. a length of 15 gives 8
			// + 15 = 23, and mpos = 28.
			int libDataLength = headPos + libDataLengthHigh + libDataLengthLow;
			mpos = libDataLength + mseqLength;
		} else if (type == 3 || type == 9
				|| type == 13 || type == 5
				|| type == 11 || type == 7) {
			// Serial-only and content types carry the serial right after the command byte, so mpos
			// = 9 and the serial is bytes 5 to 8.
			mpos = commandTypeLength + versionLength + mseqLength;
		} else if (type == 2
				|| type == 4
				|| type == 6
				|| type == 8
				|| type == 10
				|| type == 12
				|| type == 14) {
			int headPos = versionLength + commandTypeLength + resultHeadLength;
			int resultContentLengthHigh = intByte(buffer[headPos - 2], 8);
			int resultContentLengthLow = intByte(buffer[headPos - 1], 0);
			int resultContentLength = resultContentLengthHigh
					+ resultContentLengthLow;
			int commandHeadLength = versionLength + commandTypeLength + resultHeadLength
					+ resultContentLength;
			mpos = commandHeadLength + mseqLength;
		}
		int highMSeq = 0;
		int lowMSeq = -1;
		// The four bytes before mpos are combined big-endian into the serial; when mpos stays 0,
		// -1 is returned, and decoding treats that as error 401.
		if (mpos != 0) {
			highMSeq = intByte(buffer[mpos - 4], 24)
					| intByte(buffer[mpos - 3], 16)
					| intByte(buffer[mpos - 2], 8);
			lowMSeq = highMSeq | intByte(buffer[mpos - 1], 0);
		}
		return lowMSeq;
	}

	/**
	 * Only REG frames carry user data, so other types give null; the data is bytes 8 up to 8 +
	 * length.
	 */
	public String getImsi(byte[] buffer, int type) {
		String imsi = null;
		if (type == 1) {
			int headPos = versionLength + commandTypeLength + userHeadLength;
			int libDataLengthHigh = intByte(buffer[headPos - 2], 8);
			int libDataLengthLow = intByte(buffer[headPos - 1], 0);
			int libDataLength = libDataLengthHigh + libDataLengthLow;
			byte[] data0 = new byte[libDataLength];
			for (int i = 0; i < libDataLength; i++) {
				data0[i] = buffer[headPos + i];
			}
			// Converts the bytes with the platform default charset.
			imsi = new String(data0);
		}
		return imsi;
	}

	/**
	 * Offset 5 is the user sub type byte that isContainsUser limited to 0 or 1.
	 */
	private byte getUserSubType(byte[] buffer) {
		return buffer[5];
	}

	/**
	 * Reads the result text of a response frame and maps its first number to a StatusCode; a zero
	 * length, another type, or a non-numeric first word gives null.
	 */
	private StatusCode getResult(byte[] buffer, int type) {
		int headPos = 0;
		int resultContentLength = 0;
		if (type == 2 || type == 4
				|| type == 6
				|| type == 8
				|| type == 10
				|| type == 12
				|| type == 14) {
			headPos = versionLength + commandTypeLength + resultHeadLength;
			int resultContentLengthHigh = intByte(buffer[headPos - 2], 8);
			int resultContentLengthLow = intByte(buffer[headPos - 1], 0);
			resultContentLength = resultContentLengthHigh
					+ resultContentLengthLow;
		}
		StatusCode code = null;
		if (resultContentLength != 0) {
			byte[] data0 = new byte[resultContentLength];
			for (int i = 0; i < resultContentLength; i++) {
				data0[i] = buffer[headPos + i];
			}
			String rspString = new String(data0);
			// E.g. the text "200 OK" splits into "200" and "OK", and 200 is passed to
			// StatusCode.fromValue.
			String[] parts = rspString.split(" ");
			if (parts.length > 0) {
				try {
					code = StatusCode.fromValue(Integer.parseInt(parts[0]));
				} catch (NumberFormatException e) {
					code = null;
				}
			}
		}
		return code;
	}

	/**
	 * Locates the body by skipping the head fields for this type and reading the two length bytes
	 * just before it; other types give an empty array.
	 */
	public byte[] getContent(byte[] buffer, int type) {
		int contentPos = 0;
		int contentLength = 0;

		if (type == 1) {
			int headPos = versionLength + commandTypeLength + userHeadLength;
			int libDataLengthHigh = intByte(buffer[headPos - 2], 8);
			int libDataLengthLow = intByte(buffer[headPos - 1], 0);
			int libDataLength = libDataLengthHigh + libDataLengthLow;
			contentPos = headPos + libDataLength + mseqLength + contentHeadLength;
			int contentLengthHigh = intByte(buffer[contentPos - 2], 8);
			int contentLengthLow = intByte(buffer[contentPos - 1], 0);
			contentLength = contentLengthHigh + contentLengthLow;
		} else if (type == 2
				|| type == 6
				|| type == 8) {
			int headPos = versionLength + commandTypeLength + resultHeadLength;
			int resultContentLengthHigh = intByte(buffer[headPos - 2], 8);
			int resultContentLengthLow = intByte(buffer[headPos - 1], 0);
			int resultContentLength = resultContentLengthHigh
					+ resultContentLengthLow;
			contentPos = headPos + resultContentLength + mseqLength + contentHeadLength;
			int contentLengthHigh = intByte(buffer[contentPos - 2], 8);
			int contentLengthLow = intByte(buffer[contentPos - 1], 0);
			contentLength = contentLengthHigh + contentLengthLow;
		} else if (type == 5 || type == 7
				|| type == 11 || type == 13) {
			// Content types without user or result fields start their body at 4 + 5 + 3 = 12, with
			// its length in bytes 10 and 11.
			contentPos = commandTypeLength + versionLength + mseqLength + contentHeadLength;
			int contentLengthHigh = intByte(buffer[contentPos - 2], 8);
			int contentLengthLow = intByte(buffer[contentPos - 1], 0);
			contentLength = contentLengthHigh + contentLengthLow;
		}

		byte[] content;
		if (contentLength > 0) {
			content = new byte[contentLength];
			System.arraycopy(buffer, contentPos, content, 0, contentLength);
		} else {
			content = new byte[0];
		}
		return content;
	}

	/**
	 * Expects one whole frame as returned by getMessage; desKey may be null, in which case the
	 * body is used as it arrives.
	 */
	public byte[] decoding(byte[] msgBytes, byte[] desKey) throws AOIProtocolException {
		byte[] data = null;
		int type = this.getType(msgBytes);
		int messageSerial = this.getMessageSerial(msgBytes, type);
		if (messageSerial == -1) {
			throw new AOIProtocolException(StatusCode._401);
		}

		if (type == 1 || type == 2
				|| type == 5
				|| type == 7 || type == 11
				|| type == 13) {
			// Types carrying a body are rebuilt as text headers plus the body; the other types are
			// turned into message objects.
			data = addHead2Content(msgBytes, getContent(msgBytes, type),
					desKey, type, messageSerial);
		} else {
			IAoiMessage msga = null;
			if (type == 3) {
				msga = new ACT();
			} else if (type == 4) {
				msga = new RSP();
				((RSP) msga).setFromMethod(AoiMethod.ACT);
				((RSP) msga).setStatusCode(getResult(msgBytes, type));
			} else if (type == 6) {
				msga = new RSP();
				((RSP) msga).setFromMethod(AoiMethod.NOTI);
				((RSP) msga).setStatusCode(getResult(msgBytes, type));
			} else if (type == 8) {
				msga = new RSP();
				((RSP) msga).setFromMethod(AoiMethod.POST);
				((RSP) msga).setStatusCode(getResult(msgBytes, type));
			} else if (type == 9) {
				msga = new BYE();
			} else if (type == 10) {
				msga = new RSP();
				((RSP) msga).setFromMethod(AoiMethod.BYE);
				((RSP) msga).setStatusCode(getResult(msgBytes, type));
			} else if (type == 12) {
				msga = new RSP();
				((RSP) msga).setFromMethod(AoiMethod.PSTA);
				((RSP) msga).setStatusCode(getResult(msgBytes, type));
			} else if (type == 14) {
				msga = new RSP();
				((RSP) msga).setFromMethod(AoiMethod.LOG);
				((RSP) msga).setStatusCode(getResult(msgBytes, type));
			}
			// The serial read from the frame is copied onto the message object so the output keeps
			// the frame's serial.
			msga.setMSEQ(messageSerial);
			data = msga.toBytes();
		}

		return data;
	}

	/**
	 * Writes the header lines for the type into a StringBuilder and appends the possibly decrypted
	 * body after them.
	 */
	private byte[] addHead2Content(byte[] msgBytes, byte[] content,
			byte[] desKey, int type, int mseq) throws AOIProtocolException {
		byte[] newContent;
		if (content.length > 0) {
			try {
				if (desKey != null) {
					byte[] newContent1 = CipherUtil.decrypt(content, desKey);
					newContent = newContent1;
					new StringBuilder("DecryptBinaryToText: \n")
							.append(new String(newContent));
					AoiTrace.trace();
				} else {
					newContent = content;
				}
			} catch (Exception e) {
				// Any failure while decrypting is reported as status 195.
				throw new AOIProtocolException(StatusCode._195);
			}
		} else {
			// An empty body becomes CRLF, so the output still ends with a line break after the
			// headers.
			newContent = "\r\n".getBytes();
		}

		StringBuilder builder = new StringBuilder();
		String version = this.getVersion(msgBytes);
		if (type == 1) {
			builder.append(AoiMethod.REG.toString()).append(" ").append(version)
					.append("\r\n");
			byte subType = this.getUserSubType(msgBytes);
			HeaderUtil.appendHeader(builder, "ID",
					"LID=" + getImsi(msgBytes, type));
			// The sub type is inverted in the header: sub type 0 is written as TYPE=1, anything
			// else as TYPE=0.
			HeaderUtil.appendHeader(
					builder,
					"TYPE",
					subType == 0 ? "TYPE=1" : "TYPE=0");
		} else {
			if (type == 2) {
				HeaderUtil.appendHeader(builder, AoiMethod.REG,
						getResult(msgBytes, type));
			} else if (type == 5) {
				HeaderUtil.appendHeader(builder, AoiMethod.NOTI);
				HeaderUtil.appendHeader(builder, "TRANSMOD", "0");
				HeaderUtil.appendHeader(builder, "Content-Length",
						this.getContentLength(newContent));
				HeaderUtil.appendHeader(builder, "DST",
						new ClientNumber(ClientNumberType.LID, "defaultDst")
								.toString());
			} else if (type == 7) {
				HeaderUtil.appendHeader(builder, AoiMethod.POST);
				HeaderUtil.appendHeader(builder, "Content-Length",
						this.getContentLength(newContent));
			} else if (type == 11) {
				HeaderUtil.appendHeader(builder, AoiMethod.PSTA);
			} else if (type == 13) {
				HeaderUtil.appendHeader(builder, AoiMethod.LOG);
			} else if (type == 6) {
				HeaderUtil.appendHeader(builder, AoiMethod.NOTI,
						getResult(msgBytes, type));
			} else if (type == 8) {
				HeaderUtil.appendHeader(builder, AoiMethod.POST,
						getResult(msgBytes, type));
			}
		}
		// The serial is written in hex, e.g. 255 becomes "ff" before formatValue is applied.
		HeaderUtil.appendHeader(builder, "MSEQ",
				HeaderUtil.formatValue(Integer.toHexString(mseq)));

		byte[] headBytes = builder.toString().getBytes();
		byte[] rt = new byte[headBytes.length + newContent.length];
		System.arraycopy(headBytes, 0, rt, 0, headBytes.length);
		System.arraycopy(newContent, 0, rt, headBytes.length, newContent.length);
		return rt;
	}

	/**
	 * Counts the bytes after the first blank line, found as either LF LF or CRLF CRLF; without a
	 * blank line the whole array is counted.
	 */
	public int getContentLength(byte[] msg) {
		int l = msg.length;
		int headLength = 0;
		for (int i = 0; i < msg.length; i++) {
			byte b = msg[i];
			// The i + 1 and i + 3 bounds checks keep the look-ahead inside the array.
			if (b == '\n' && (i + 1) <= (l - 1) && msg[i + 1] == '\n') {
				headLength = i + 2;
				break;
			}
			if (b == '\r' && (i + 3) <= (l - 1) && msg[i + 1] == '\n'
					&& msg[i + 2] == '\r' && msg[i + 3] == '\n') {
				headLength = i + 4;
				break;
			}
		}
		// E.g. "A: 1\r\n\r\nhello" is 13 bytes with the blank line ending at 8, so 5 is returned.
		return l - headLength;
	}

}
