/*
 * Declares a parser that returns the parsed message or builds one from raw bytes, plus charset, an
 * implicitly static final UTF-8 constant.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

import java.nio.charset.Charset;

public interface IMessageParser {
	static Charset charset = Charset.forName("UTF-8");

	public IAoiMessage getMessage() throws AOIMessageException, AOIProtocolException;// Message对象

	public IAoiMessage parseHeader(final byte body[]) throws AOIMessageException, AOIProtocolException;

}
