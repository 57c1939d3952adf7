package com.draderex.openability.net.datatype;

/**
 * 应答消息头：rettype、retcode、retmsg；body为未解析的应答体
 */
public class Rsp {

	private int rettype;

	/**
	 * Starts at -1 until a parser sets a code, so 0 is never the default.
	 */
	private int retcode = -1;

	private String retmsg;

	/**
	 * Raw response bytes; RspBodyParser fills only this field, leaving rettype 0 and retcode -1.
	 */
	private byte[] body;

	public int getRettype() {
		return rettype;
	}

	public void setRettype(int rettype) {
		this.rettype = rettype;
	}

	public int getRetcode() {
		return retcode;
	}

	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

}
