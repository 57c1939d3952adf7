package com.draderex.openability.net.parser;

import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.ParserException;

import org.apache.http.HttpResponse;

public interface Parser<T extends Rsp> {

	/**
	 * Builds one result from the whole response and reports any failure as ParserException.
	 */
	T parse(HttpResponse response) throws ParserException;

}
