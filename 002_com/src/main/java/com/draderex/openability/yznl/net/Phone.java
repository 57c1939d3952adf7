package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 号码
 */
public class Phone extends Rsp {

	/**
	 * Null until set. No format check is done here, unlike NomalUtil.checkMobilePhone.
	 */
	private String phone;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

}
