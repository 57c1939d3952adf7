package com.draderex.openability.net.http;

import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.BaseException;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.Parser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;

public interface HttpApi {

	/**
	 * Sends the request and uses the given parser to build an Rsp subtype; parse failures surface
	 * as ParserException.
	 */
	Rsp doHttpRequest(HttpRequestBase httpRequest, Parser<? extends Rsp> parser)
			throws ParserException, BaseException, IOException;

}
