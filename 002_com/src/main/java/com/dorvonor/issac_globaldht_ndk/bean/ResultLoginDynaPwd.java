package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 只带处理结果的响应外层，SDK 取出其中的 result 返回。
 */
public class ResultLoginDynaPwd implements Serializable {

	/**
	 * Shared by every result-only call in GlobalDHTSDK, not just login.
	 */
	public RespResult result;

	@Override
	public String toString() {
		return "ResultLoginDynaPwd [result=" + result + "]";
	}
}
