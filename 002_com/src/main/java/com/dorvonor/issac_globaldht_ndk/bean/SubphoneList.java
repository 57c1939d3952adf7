package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 用户信息接口中的一个副号。
 */
public class SubphoneList implements Serializable {

	public String subphone;
	public String type;
	public String order;
	public String Alis;
	public String business;
	public String state;
	/**
	 * Each timing is one text field, not split into on and off times as in SubphoneInfo.
	 */
	private String timing1;
	private String timing2;

	public String getTiming1() {
		return timing1;
	}

	public String getTiming2() {
		return timing2;
	}

	@Override
	public String toString() {
		return "SubphoneList [subphone=" + subphone + ", type=" + type + ", order=" + order + ", Alis=" + Alis
				+ ", business=" + business + ", state=" + state + ", timing1=" + timing1 + ", timing2=" + timing2 + "]";
	}
}
