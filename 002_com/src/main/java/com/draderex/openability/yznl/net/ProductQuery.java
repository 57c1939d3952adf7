package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 产品订购状态查询结果
 */
public class ProductQuery extends Rsp {

	/**
	 * Stays -1 until set, so a result with no status never equals 0.
	 */
	private int status = -1;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

}
