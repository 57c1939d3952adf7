package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 取号结果：status为0时phone为本机号码，否则可经url或向port发content短信取号
 */
public class GetPhone extends Rsp {

	/**
	 * Stays -1 until set, so only an explicit 0 means phone holds the number.
	 */
	private int status = -1;

	private String phone;

	/**
	 * url, port and content apply only when status is not 0.
	 */
	private String url;

	private String port;

	private String content;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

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
