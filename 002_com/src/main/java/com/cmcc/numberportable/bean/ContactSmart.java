/*
 * Carries one contact or call-log row through a search: identity (contact id, photo id, name,
 * number and original number), the quanpin and shoupin strings, several int match scores, a
 * priority, and call-record fields. The eight-argument constructor fills identity, quanpin,
 * shoupin, matchFirst and searchCallingId. Every other field keeps its Java default (null or 0)
 * until a setter runs, except number, which starts as an empty string. All accessors are plain
 * except getContactId, which maps a missing id to "-1".
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

public class ContactSmart implements Serializable {

	private static final long serialVersionUID = 1L;//防止序列化冲突
	private String contactId;
	private String photoId;
	private String name;
	/**
	 * Starts as "" so a bean from the no-arg constructor has a non-null number; the eight-argument
	 * constructor can still pass null in.
	 */
	private String number = "";
	private String orginNumber;
	private String quanpin;
	private String shoupin;
	private int fullMatch;
	private int matchNumber;
	private int matchIndex;
	private int matchFirst;	//匹配名字
	private int priority;	//优先级
	private String callRecordId;
	private String date;
	private int callRecordType;
	private String searchCallingId;

	public ContactSmart(){}
	
	/**
	 * photoId, fullMatch, matchNumber, matchIndex, priority, callRecordId, date and callRecordType
	 * are not set here and stay null or 0 until their setters run.
	 */
	public ContactSmart(String contactId, String name, String number,
			String orginNumber, String quanpin, String shoupin,
			int matchFirst,String searchCallingId) {
		super();
		this.contactId = contactId;
		this.name = name;
		this.number = number;
		this.quanpin = quanpin;
		this.orginNumber = orginNumber;
		this.shoupin = shoupin;
		this.matchFirst = matchFirst;
		this.searchCallingId = searchCallingId;
	}
	public String getSearchCallingId() {
		return searchCallingId;
	}
	public void setSearchCallingId(String searchCallingId) {
		this.searchCallingId = searchCallingId;
	}
	public String getCallRecordId() {
		return callRecordId;
	}
	public void setCallRecordId(String callRecordId) {
		this.callRecordId = callRecordId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getOrginNumber() {
		return orginNumber;
	}
	public void setOrginNumber(String orginNumber) {
		this.orginNumber = orginNumber;
	}
	public int getMatchIndex() {
		return matchIndex;
	}
	public void setMatchIndex(int matchIndex) {
		this.matchIndex = matchIndex;
	}
	public int getMatchNumber() {
		return matchNumber;
	}
	public void setMatchNumber(int matchNumber) {
		this.matchNumber = matchNumber;
	}
	public String getQuanpin() {
		return quanpin;
	}
	public void setQuanpin(String quanpin) {
		this.quanpin = quanpin;
	}
	public int getFullMatch() {
		return fullMatch;
	}
	public void setFullMatch(int fullMatch) {
		this.fullMatch = fullMatch;
	}
	/**
	 * 联系人id，没有联系人id返回-1
	 */
	public String getContactId() {
		// Null and "" both collapse to "-1", so one check against "-1" covers every missing case;
		// e.g. a row with contactId "" reports "-1".
		if(contactId == null || contactId.equals("")){
			return "-1";
		}else{
			return contactId;
		}
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public String getShoupin() {
		return shoupin;
	}
	public void setShoupin(String shoupin) {
		this.shoupin = shoupin;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public int getCallRecordType() {
		return callRecordType;
	}
	public void setCallRecordType(int callRecordType) {
		this.callRecordType = callRecordType;
	}
	public int getMatchFirst() {
		return matchFirst;
	}
	public void setMatchFirst(int matchFirst) {
		this.matchFirst = matchFirst;
	}
	
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		// Prints the raw contactId field, so a missing id shows as null or empty here even though
		// getContactId returns "-1".
		return "ContactSmart [contactId=" + contactId +",searchCallingId = "+searchCallingId+ ", photoId=" + photoId
				+ ", name=" + name + ", number=" + number + ", orginNumber="
				+ orginNumber + ", quanpin=" + quanpin + ", shoupin=" + shoupin
				+ ", fullMatch=" + fullMatch + ", matchNumber=" + matchNumber
				+ ", matchIndex=" + matchIndex + ", matchFirst=" + matchFirst
				+ ", priority=" + priority + ", callRecordId=" + callRecordId
				+ ", date=" + date + ", callRecordType=" + callRecordType + "]";
	}
	
	
}
