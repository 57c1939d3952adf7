/*
 * Pairs a province name with a list of ProvinceList entries. The list has no initializer, so it
 * stays null until set, and toString then prints list=null.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Locationlist implements Serializable{
    public String province;
    public ArrayList<ProvinceList> list;
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public ArrayList<ProvinceList> getList() {
		return list;
	}
	public void setList(ArrayList<ProvinceList> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "Locationlist [province=" + province + ", list=" + list + "]";
	}
	

}
