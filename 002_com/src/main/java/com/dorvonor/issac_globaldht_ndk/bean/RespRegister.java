package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 用户注册接口，返回参数转bean类：成功时带回 authcode。
 */
public class RespRegister implements Serializable {

	public RespResult result;
	/**
	 * authcode has no getter, so it is read from the public field.
	 */
	public String authcode;

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "RespRegister [result=" + result + ", authcode=" + authcode + "]";
	}
}
