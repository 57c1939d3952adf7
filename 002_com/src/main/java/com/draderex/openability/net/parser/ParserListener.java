package com.draderex.openability.net.parser;

/**
 * Parsers receive this through setParserListener, as RspBodyParser does in its constructor.
 */
public interface ParserListener {

	/**
	 * @param progress {已读字节数, 总字节数}
	 */
	void parserListener(long[] progress);

}
