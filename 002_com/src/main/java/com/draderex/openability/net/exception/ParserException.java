package com.draderex.openability.net.exception;

/**
 * This does not extend BaseException, so callers must catch both.
 */
public class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParserException(String message) {
		super(message);
	}

}
