/*
 * Carries a query response made of a RespResult, a location name and a list of strings called
 * poollist.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.util.ArrayList;

public class ResPool {

	public RespResult result;
	/**
	 * Locationname starts as an empty string while poollist starts null, so only the list needs a
	 * null check. toString leaves result out.
	 */
	private String Locationname = "";
	private ArrayList<String> poollist = null;

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public void setLocationname(String name) {
		this.Locationname = name;
	}

	public String getLocationname() {
		return Locationname;
	}

	public void setPoollist(ArrayList<String> poollist) {
		this.poollist = poollist;
	}

	public ArrayList<String> getPoollist() {
		return poollist;
	}

	@Override
	public String toString() {
		return "ResPool [Locationname=" + Locationname + ", poollist=" + poollist + "]";
	}
}
