package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可开通副号的城市：定位到的省市，以及按省份分组的城市列表。
 */
public class OpenLocCities implements Serializable {

	public RespResult result;
	public String province;
	public String locationname;
	/**
	 * locationid has no getter, so read the field directly.
	 */
	public String locationid;
	public ArrayList<Locationlist> locationlist;

	public RespResult getResult() {
		return result;
	}

	public String getProvince() {
		return province;
	}

	public String getLocationname() {
		return locationname;
	}

	public ArrayList<Locationlist> getLocationlist() {
		return locationlist;
	}

	@Override
	public String toString() {
		return "OpenLocCities [result=" + result + ", province=" + province + ", locationname=" + locationname
				+ ", locationid=" + locationid + ", locationlist=" + locationlist + "]";
	}
}
