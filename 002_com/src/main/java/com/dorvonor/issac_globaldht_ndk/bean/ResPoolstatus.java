/*
 * Carries a RespResult and a list of Poolstatus entries that starts null.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.util.ArrayList;

public class ResPoolstatus {

	public RespResult result;
	public ArrayList<Poolstatus> poolstatus = null;

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}


	/**
	 * Despite its name, this pair reads and writes the poolstatus field; the class has no separate
	 * poollist field.
	 */
	public void setPoollist(ArrayList<Poolstatus> poolstatus) {
		this.poolstatus = poolstatus;
	}

	public ArrayList<Poolstatus> getPoollist() {
		return poolstatus;
	}


	@Override
	public String toString() {
		return "ResPool [result=" + result + ", poolstatus=" + poolstatus + "]";
	}
}
