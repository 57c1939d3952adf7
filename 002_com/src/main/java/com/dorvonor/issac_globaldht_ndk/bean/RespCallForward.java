package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 呼叫转移状态。
 */
public class RespCallForward implements Serializable {

	private String state;

	public String getState() {
		return state;
	}
}
