package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 取号短信的端口与内容
 */
public class SmsPort extends Rsp {

	/**
	 * The same port and content pair that GetPhone carries when its status is not 0.
	 */
	private String port;

	private String content;

	public void setPort(String port) {
		this.port = port;
	}

	public String getPort() {
		return port;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

}
