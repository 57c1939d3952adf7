package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 绑定副号（订购）结果。
 */
public class RespBindSub implements Serializable {

	private RespResult result;

	/**
	 * Success shows as result id "0000".
	 */
	public RespResult getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "RespBindSub [result=" + result + "]";
	}
}
