/*
 * Holds one reply for a single sub-number lookup: the result status and the SubphoneInfo details,
 * both public fields also reached through getters and setters.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 获取单个子号信息响应数据实体
 *
 */
public class RespSubphoneInfo implements Serializable {
	
	public RespResult result;
	public SubphoneInfo subPhoneinfo;
	
	public RespResult getResult() {
		return result;
	}
	public void setResult(RespResult result) {
		this.result = result;
	}
	public SubphoneInfo getSubPhoneinfo() {
		return subPhoneinfo;
	}
	public void setSubPhoneinfo(SubphoneInfo subPhoneinfo) {
		this.subPhoneinfo = subPhoneinfo;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// String concatenation prints "null" for a missing field instead of throwing.
		return "RespSubphoneInfo [result=" + result + ", subPhoneinfo="
				+ subPhoneinfo + "]";
	}
	
}
