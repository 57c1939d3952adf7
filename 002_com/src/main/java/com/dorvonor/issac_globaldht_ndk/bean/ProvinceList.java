package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 省份下可开通副号的一个城市。
 */
public class ProvinceList implements Serializable {

	public String locationid;
	public String locationname;
	/**
	 * Text, not a number, so parse it before comparing counts.
	 */
	public String numavailable;

	public String getLocationid() {
		return locationid;
	}

	public String getLocationname() {
		return locationname;
	}

	public String getNumavailable() {
		return numavailable;
	}

	@Override
	public String toString() {
		return "ProvinceList [locationid=" + locationid + ", locationname=" + locationname + ", numavailable="
				+ numavailable + "]";
	}
}
