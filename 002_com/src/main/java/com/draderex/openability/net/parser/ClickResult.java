package com.draderex.openability.net.parser;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 调用次数上报结果，status为0表示上报成功
 */
public class ClickResult extends Rsp {

	/**
	 * Stays -1 until set, so an unparsed result never reads as success (0).
	 */
	private int status = -1;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
