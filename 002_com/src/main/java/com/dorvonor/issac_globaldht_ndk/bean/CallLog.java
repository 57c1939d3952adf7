package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 一条副号通话记录。
 */
public class CallLog implements Serializable {

	public String number;
	public String subphone;
	public String calltime;
	public String type;

	@Override
	public String toString() {
		return "CallLog [number=" + number + ", subphone=" + subphone + ", calltime=" + calltime + ", type=" + type + "]";
	}
}
