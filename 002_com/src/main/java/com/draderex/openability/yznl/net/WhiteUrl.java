package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 白名单取号地址
 */
public class WhiteUrl extends Rsp {

	/**
	 * Null until set; the value is kept as received with no URL check.
	 */
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
