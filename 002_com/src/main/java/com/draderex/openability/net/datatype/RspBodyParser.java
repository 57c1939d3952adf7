package com.draderex.openability.net.datatype;

import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.AbstractParser;
import com.draderex.openability.net.parser.ParserListener;

import org.apache.http.HttpResponse;

/**
 * 不解析，只取出应答体
 */
public class RspBodyParser extends AbstractParser<Rsp> {

	public RspBodyParser(ParserListener parserListener) {
		setParserListener(parserListener);
	}

	@Override
	public Rsp parse(HttpResponse response) throws ParserException {
		try {
			Rsp rsp = new Rsp();
			// getContentLength returns -1 when the length is unknown, and that value is passed on
			// unchanged.
			rsp.setBody(InputByteArray(response.getEntity().getContent(),
					response.getEntity().getContentLength()));
			return rsp;
		} catch (Exception e) {
			// Any failure, including a null entity, becomes a ParserException; a null message is
			// kept as "null".
			throw new ParserException(String.valueOf(e.getMessage()));
		}
	}

}
