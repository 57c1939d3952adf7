package com.draderex.openability.net.exception;

/**
 * Checked error declared by HttpApi alongside ParserException and IOException.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

}
