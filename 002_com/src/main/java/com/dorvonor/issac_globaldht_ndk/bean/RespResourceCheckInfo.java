/*
 * Carries a RespResult and the list of ResourceInfo entries returned by a resource check.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.util.ArrayList;

public class RespResourceCheckInfo {
	
	private RespResult result;
	
	private ArrayList<ResourceInfo> ResourceInfoList;

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public ArrayList<ResourceInfo> getResourceInfoList() {
		return ResourceInfoList;
	}

	public void setResourceInfoList(ArrayList<ResourceInfo> resourceInfoList) {
		ResourceInfoList = resourceInfoList;
	}

	 /**
	  * Starts with an empty list, so getResourceInfoList is non-null by default and toString
	  * prints ResourceInfoList:[] until entries are added.
	  */
	 public RespResourceCheckInfo(){
		 ResourceInfoList = new ArrayList<ResourceInfo>();
	 }
	@Override
	public String toString() {
		return "result:"+result+",ResourceInfoList:"+ResourceInfoList;
	}

}
