/*
 * Carries a RespResult and a list of CanceledSubphone records. toString prints each record through
 * CanceledSubphone.toString.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.util.ArrayList;

public class RespCanceledSubphoneInfo {

	// 处理结果
	public RespResult result;
	
	/**
	 * Starts as an empty list with capacity 0, so it is non-null by default and grows on the first
	 * add.
	 */
	public ArrayList<CanceledSubphone> CanceledSubphones = new ArrayList<CanceledSubphone>(0);

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public ArrayList<CanceledSubphone> getCanceledSubphones() {
		return CanceledSubphones;
	}

	public void setCanceledSubphones(ArrayList<CanceledSubphone> canceledSubphones) {
		CanceledSubphones = canceledSubphones;
	}
	@Override
	public String toString() {
		return "result:"+result+",CanceledSubphones:"+CanceledSubphones;
	}
}
