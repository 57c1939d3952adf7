/*
 * Builds messages from bytes that may arrive in pieces. appendBytes buffers the bytes in a
 * ByteCache, and each getMessage call returns one message, or null when more bytes are needed. A
 * header that ends in "\n\n" or "\r\n\r\n" is parsed by HeaderParser. NOTI, POST and LOG headers
 * then wait for their Content-Length body bytes, and the header is kept in message across calls
 * until they arrive.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NotiPostBase;

public class ByteBufferedMessageParser extends AbstractMessageParser {
	ByteCache cache = new ByteCache();
	static byte endline =(byte)'\n';
    static byte TAB=(byte)'\r';
	/** Save the header until the content is coming. 
	 * */
	private IAoiMessage message;
	public void appendBytes(byte[] bytes) {
		cache.append(bytes);
	}
	public void appendBytes(byte[] resource,int start,int size){
		byte[] dest=new byte[size];
		System.arraycopy(resource, start, dest, 0, size);
		cache.append(dest);
	}
	@Override
	public IAoiMessage getMessage() 
		throws AOIMessageException, AOIProtocolException {
		IAoiMessage msg;
		// A header parked by an earlier call is used once and then cleared, since its bytes were
		// already taken out of the cache.
		if (message == null) {
			msg = getHeader();
			if (msg == null) {
				return null;
			}
		} else {
			msg = message;
			message = null;
		}
		int contentlen=0;
		if (msg.getType() == AoiMethod.NOTI ||msg.getType() == AoiMethod.POST ||msg.getType() == AoiMethod.LOG) {
			if (msg.getType() == AoiMethod.NOTI ||msg.getType() == AoiMethod.POST ) {
				NotiPostBase tempMsg=(NotiPostBase) msg;
				contentlen = tempMsg.getContentLength();
			} else {
				LOG tempMsg=(LOG) msg;
				contentlen = tempMsg.getContentLength();
			}
			
			// When fewer bytes are buffered than the length needs, e.g. 60 of 100, the header is
			// parked and null is returned until 40 more bytes arrive.
			if (contentlen > 0) {
				if (cache.length() < contentlen) {
					message = msg;
					return null;
				}
				if (msg.getType() == AoiMethod.NOTI ||msg.getType() == AoiMethod.POST ) {
					NotiPostBase tempMsg=(NotiPostBase) msg;
					tempMsg.setContent(cache.delete(0, contentlen));
				} else {
					LOG tempMsg=(LOG) msg;
					tempMsg.setContent(cache.delete(0, contentlen));
				}
				
				// Removes the line break after the body so the next header scan starts at the
				// first byte of the next message.
				if (cache.length > 0 && cache.cache[0] == endline)
					cache.delete(0, 1);
				
				if (cache.length >= 2 && cache.cache[0] == TAB && cache.cache[1] == endline)
					cache.delete(0, 2);
			}
		}
		try {
			msg.validate();
		} catch (AOIProtocolException e) {
			e.printStackTrace();
			throw new AOIMessageException(msg,e.getStatusCode());
		}
		return msg;
	}

	private IAoiMessage getHeader() throws AOIMessageException,AOIProtocolException {

		int lastlength;
		// Starts three bytes before the last scanned position, so a four-byte terminator split
		// across two appends is still found. For example, last 9 gives a start of 6.
		if (cache.last < 3) {
			lastlength = 0;
		} else {
			lastlength = cache.last - 3;
		}
		int windows = 0;
		int endlineindex = -1;

		int tempstart = lastlength;
		int tempend = cache.length;
		for (int j = tempstart; j < tempend; j++) {
			//LINUX
			if (cache.cache[j] == endline) {
				if (j + 1 <= tempend - 1 && cache.cache[j + 1] == endline) {
					endlineindex = j + 2;
					break;
				}
			}
			//Windows
			if (cache.cache[j] == TAB) {
				if (j + 3 <= tempend - 1 && cache.cache[j + 1] == endline
						&& cache.cache[j + 2] == TAB
						&& cache.cache[j + 3] == endline) {
					endlineindex = j + 4;
					windows = 1;
					break;
				}
			}
		}
		// The delete takes everything up to and including the blank line. last is reset because
		// the bytes left over have not been scanned yet.
		if (endlineindex > 0) {
			byte[] ba = cache.delete(0, endlineindex);
			cache.last = 0;
			if (windows != 0) {
				ba = processWindows(ba);//turn "\r\n" into "\n"
			}
			return HeaderParser.parseHeader(ba);
		} else {
			if (cache.getBytes().length > 0) {
				// Modify the record position to
				// cache.getBytes().length-1
				cache.last = cache.getBytes().length - 1;
			}
			return null;
		}
	}

	/**
	 * Compacts bytes in place: each "\r\n" becomes "\n" and a lone "\r" is kept. For example,
	 * "A\r\n\r\n" (5 bytes) becomes "A\n\n" (3 bytes).
	 */
	public static byte[] processWindows(byte[] bytes) {
		int k = 0;
		for (int j = 0; j < bytes.length; j++,k++) {
			if (bytes[j] == TAB) {
				if (j + 1 <= bytes.length - 1 && bytes[j + 1] == endline) {
					bytes[k] =bytes[j + 1];
					j++;
				}else{
					bytes[k] =bytes[j];
				}
			}else{
				bytes[k] =bytes[j];
			}
		}
		byte[] ba = new byte[k];//去掉\r后的长度
		System.arraycopy(bytes, 0, ba, 0, k);
		return ba;
	}
	
	public void clear(){
		cache.delete(0, cache.length);
		cache.last = 0;
		message=null;
	}

}
