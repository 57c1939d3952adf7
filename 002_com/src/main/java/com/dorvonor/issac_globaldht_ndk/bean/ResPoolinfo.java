/*
 * Carries a RespResult and a poolstrategy string that starts empty rather than null. poolstrategy
 * is public and can also be reached through setPoolsTrategy and getPoolsTrategy. toString leaves
 * result out.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

public class ResPoolinfo {

	public RespResult result;
	public String poolstrategy = "";

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public void setPoolsTrategy(String s) {
		this.poolstrategy = s;
	}

	public String getPoolsTrategy() {
		return poolstrategy;
	}


	@Override
	public String toString() {
		return "ResPoolinfo [poolstrategy=" + poolstrategy + "]";
	}
}
