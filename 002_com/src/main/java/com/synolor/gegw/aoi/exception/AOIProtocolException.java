/*
 * Protocol-level error raised during parsing and validation, built from a StatusCode or by
 * wrapping a cause.
 */
package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.StatusCode;

public class AOIProtocolException extends AOIException {

	public AOIProtocolException(StatusCode statusCode) {
		super(statusCode);
	}

	public AOIProtocolException(String message,Exception e) {
		super(message,e);
	}

}
