/*
 * Carries a RespResult and a list of CallLog records.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.util.ArrayList;

public class RespCallLogInfo {
	
	private RespResult result;
	
	private ArrayList<CallLog> CallLogs;

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public ArrayList<CallLog> getCallLogs() {
		return CallLogs;
	}

	public void setCallLogs(ArrayList<CallLog> callLogs) {
		CallLogs = callLogs;
	}

	/**
	 * Starts with an empty list, so getCallLogs returns non-null unless setCallLogs is later given
	 * null.
	 */
	public RespCallLogInfo(){
		CallLogs = new ArrayList<CallLog>();
	}
	@Override
	public String toString() {
		return "result:"+result+",CallLogs:"+CallLogs;
	}
	

}
