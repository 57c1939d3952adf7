package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 副号短信提取结果。
 */
public class RespSmsFetch implements Serializable {

	private RespResult result;

	public RespResult getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "RespSmsFetch [result=" + result + "]";
	}
}
