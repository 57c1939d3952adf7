/*
 * One call-log entry: dialled number, person name, call type, time, duration, an id from a
 * separate table, and the original number. getCallingId reads the original number to tell which
 * line carried the call. getPhoneNum normalises the stored number as it returns it.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

public class DialRecordData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String phoneNum;
	private String personName;
	private int callType;
	private String recordTime;
	private int callDuration;
	private String callId;  //自建表中记录的id
	private String orginNum;  //原始号码
	
	public String getOrginNum() {
		return orginNum;
	}
	public void setOrginNum(String orginNum) {
		this.orginNum = orginNum;
	}
	/**
	 * The line the call went over: the digit after "12583" for a vice number ("1" to "3", as the
	 * call-detail rows tell them apart), else "主号".
	 */
	public String getCallingId() {
		// Needs at least one character after the line digit: "125832xxxx" has length 10 > 6,
		// starts with "12583", and charAt(5) '2' is in "123", giving "2"; "125832" alone (length
		// 6) or "125835x" falls through to "主号".
		if (orginNum != null && orginNum.length() > "12583".length() + 1 && orginNum.startsWith("12583")
				&& "123".indexOf(orginNum.charAt(5)) >= 0) {
			return String.valueOf(orginNum.charAt(5));
		}
		return "主号";
	}
	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	public int getCallDuration() {
		return callDuration;
	}
	public void setCallDuration(int callDuration) {
		this.callDuration = callDuration;
	}
	
	public DialRecordData(String phoneNum, String personName, int callType,
			String recordTime,int callDuration,String callId,String orginNum) {
		super();
		this.phoneNum = phoneNum;
		this.personName = personName;
		this.callType = callType;
		this.recordTime = recordTime;
		this.callDuration = callDuration;
		this.callId = callId;
		this.orginNum = orginNum;
		
	}
	public String getPhoneNum() {
		
		// Strips spaces and hyphens and writes the result back into the field, so "138 0000-1234"
		// becomes "13800001234" for later reads and for toString.
		phoneNum = phoneNum.replace(" ", "");
		phoneNum = phoneNum.replace("-", "");
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public int getCallType() {
		return callType;
	}
	public void setCallType(int callType) {
		this.callType = callType;
	}
	public String getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	@Override
	public String toString() {
		// Prints phoneNum as currently stored, which is stripped only if getPhoneNum already ran;
		// duration, callId and orginNum are left out.
		return "DialRecordData [phoneNum=" + phoneNum + ", personName="
				+ personName + ", callType=" + callType + ", recordTime="
				+ recordTime + "]";
	}
	
}
