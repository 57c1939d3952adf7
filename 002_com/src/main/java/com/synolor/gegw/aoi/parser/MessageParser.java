/*
 * Stores the body string given to its constructor; getMessage always returns null.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.protocol.IAoiMessage;

public class MessageParser extends AbstractMessageParser {
	String str;

	public MessageParser(String body){
		this.str = body;
	}

	@Override
	public IAoiMessage getMessage() {
		return null;
	}
}
