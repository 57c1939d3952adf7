package com.draderex.openability.net.datatype;

import org.apache.http.Header;

/**
 * 请求：地址、请求体、请求类型(1为GET，2为POST)、请求头
 */
public class Req {

	private String url;

	private byte[] body;

	/**
	 * 1 means GET and 2 means POST, per the class comment; no other values are defined here.
	 */
	private int reqType;

	private Header[] headers;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public int getReqType() {
		return reqType;
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}

	public Header[] getHeaders() {
		return headers;
	}

}
