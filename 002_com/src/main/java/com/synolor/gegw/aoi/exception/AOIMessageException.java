/*
 * Protocol error tied to the message being handled; its text is prefixed by the numeric status
 * code, so _401 gives "401 AOPHeaderFormatError".
 */
package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.StatusCode;

public class AOIMessageException extends AOIException {
	
	/**
	 * The message that was being parsed when the error arose.
	 */
	public Message2 msg;

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return statusCode.value() + " " +super.getMessage(); 
	}

	public AOIMessageException(Message2 messge, StatusCode statusCode) {
		super(statusCode);
		this.msg = messge;
	}

}
