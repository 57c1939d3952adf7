/*
 * Carries a config update reply: a RespResult, the version number newver and a list of ConfUpdate
 * entries, each holding one ConfContent per file.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RespConfUpdate implements Serializable {

	/**
	 * HTTP的错误码和描述
	 */
	public RespResult result;
	
	/**
	 * An int, so it reads 0 until it is set.
	 */
	public int newver;
	
	/**
	 * Starts empty, not null, so it can be iterated without a null check unless setUpdate passes
	 * null.
	 */
	public ArrayList<ConfUpdate> update = new ArrayList<ConfUpdate>(0);

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	

	public int getNewver() {
		return newver;
	}

	public void setNewver(int newver) {
		this.newver = newver;
	}

	public ArrayList<ConfUpdate> getUpdate() {
		return update;
	}

	public void setUpdate(ArrayList<ConfUpdate> update) {
		this.update = update;
	}

	@Override
	public String toString() {
		return "RespConfUpdate [result=" + result + ", newver=" + newver + ", update=" + update + "]";
	}

}
