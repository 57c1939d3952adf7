/*
 * Carries a RespResult together with an authcode and a phone number from an auto check.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

public class RespAutoCheck implements Serializable {
	public RespResult result;
	public String authcode;//如果没有该协议返回值，则该值为null
	public String phonenumber;//如果没有该协议返回值，则该值为null

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public String getAuthcode() {
		return authcode;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	/**
	 * getMainNumber and setMainNumber read and write the phonenumber field, so the accessor names
	 * differ from the field name that toString prints.
	 */
	public String getMainNumber() {
		return phonenumber;
	}

	public void setMainNumber(String number) {
		phonenumber = number;
	}

	@Override
	public String toString() {
		return "RespAutoCheck [result=" + result + ", authcode=" + authcode + ", phonenumber=" + phonenumber + "]";
	}


}
