/*
 * Base parser that hands header parsing to HeaderParser.parseHeader and leaves subclasses to build
 * whole messages from the parsed header.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

public abstract class AbstractMessageParser implements IMessageParser {

	@Override
	public IAoiMessage parseHeader(byte[] bytes)throws AOIMessageException,AOIProtocolException {
		return HeaderParser.parseHeader(bytes);
	}
	

}
