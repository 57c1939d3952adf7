/*
 * Parses one complete message held in a single array, in one call. It finds the first blank line
 * ("\n\n" or "\r\n\r\n"), converts a CRLF header with ByteBufferedMessageParser.processWindows,
 * parses it with HeaderParser and then attaches the body. It calls no validate and trims nothing
 * after the body.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.StatusCode;

public class ByteMessageParser {
	private static final byte endline = (byte) '\n';
	private static final byte TAB = (byte) '\r';

	public static IAoiMessage parseMessage(byte[] msgs)
			throws AOIMessageException, AOIProtocolException {
		int endlineindex = 0;
		int windows = 0;
		int tempstart=0;
		int tempend=msgs.length;
		for (int j = tempstart; j < tempend; j++) {
			//LINUX
			if (msgs[j] == endline) {
				if (j + 1 <= tempend - 1 && msgs[j + 1] == endline) {
					endlineindex = j + 2;
					break;
				}
			}
			//Windows
			if (msgs[j] == TAB) {
				if (j + 3 <= tempend - 1 && msgs[j + 1] == endline
						&& msgs[j + 2] == TAB && msgs[j + 3] == endline) {
					endlineindex = j + 4;
					windows = 1;
					break;
				}
			}
		}
		// A terminator always ends at index 2 or later, so 0 means none was found and the input is
		// rejected with StatusCode._402.
		if(endlineindex==0){
			throw new AOIProtocolException(StatusCode._402);
		}
		byte[] headers = new byte[endlineindex];
		System.arraycopy(msgs, 0, headers, 0, endlineindex);
		if (windows != 0) {
			headers =ByteBufferedMessageParser.processWindows(headers);//turn "\r\n" into "\n"
		}
		
		IAoiMessage msg =  HeaderParser.parseHeader(headers);

		if (msg.getType() == AoiMethod.NOTI
				|| msg.getType() == AoiMethod.POST) {
			NotiPostBase tempNoti = (NotiPostBase) msg;
			int contentLength = tempNoti.getContentLength();
			// NOTI and POST take exactly Content-Length bytes. Bytes beyond that are ignored, and
			// a length that runs past the end of the array is rejected.
			if (contentLength < 0 || contentLength > msgs.length - endlineindex) {
				throw new AOIProtocolException(StatusCode._402);
			}
			byte[] notiMsg = new byte[contentLength];
			System.arraycopy(msgs, endlineindex, notiMsg, 0, notiMsg.length);
			tempNoti.setContent(notiMsg);
		} else if (msg.getType() == AoiMethod.LOG) {
			LOG tempLog = (LOG) msg;
			byte[] logMsg = new byte[msgs.length - endlineindex];
			System.arraycopy(msgs, endlineindex, logMsg, 0,msgs.length - endlineindex);
			tempLog.setContent(logMsg);
		}
		return msg;
	}
	
	

}
