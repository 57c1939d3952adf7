package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 单个副号的信息：状态与两组定时开关机设置。
 */
public class SubphoneInfo implements Serializable {

	public String subphone;
	public String type;
	public String order;
	public String Alis;
	public String business;
	public String state;
	public String ontime;
	public String offtime;
	/**
	 * Only the first group has a date; there is no date2 field here.
	 */
	public String date;
	public String ontime2;
	public String offtime2;

	@Override
	public String toString() {
		return "SubphoneInfo [subphone=" + subphone + ", type=" + type + ", order=" + order + ", Alis=" + Alis
				+ ", business=" + business + ", state=" + state + ", ontime=" + ontime + ", offtime=" + offtime
				+ ", date=" + date + ", ontime2=" + ontime2 + ", offtime2=" + offtime2 + "]";
	}
}
