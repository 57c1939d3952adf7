/*
 * Checked exception that carries a protocol StatusCode; when built from a code, that code's
 * description becomes the exception message.
 */
package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.StatusCode;

public class AOIException extends Exception {
	
	/**
	 * Stays _999 unless the StatusCode constructor sets it; subclasses read this field directly.
	 */
	StatusCode statusCode=StatusCode._999;
	
	public AOIException(StatusCode statusCode) {
		this(statusCode.getDesc());
		this.statusCode=statusCode;
	}

	public AOIException(String message) {
		super(message);
	}
	
	public AOIException(String message,Exception e){
		super(message,e);
	}

	/**
	 * @return the statusCode
	 */
	public StatusCode getStatusCode() {
		return statusCode;
	}

	
}
