/*
 * Describes one cancelled sub-phone record with five private String fields, reached only through
 * getters and setters. RespCanceledSubphoneInfo holds a list of these records.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

public class CanceledSubphone {
	
	private String subphone;
	
	private String type;
	
	private String applytime;
	
	private String canceltime;
	
	private String retrieve;

	public String getSubphone() {
		return subphone;
	}

	public void setSubphone(String subphone) {
		this.subphone = subphone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getCanceltime() {
		return canceltime;
	}

	public void setCanceltime(String canceltime) {
		this.canceltime = canceltime;
	}

	public String getRetrieve() {
		return retrieve;
	}

	public void setRetrieve(String retrieve) {
		this.retrieve = retrieve;
	}

	/**
	 * The prefix is the plural CanceledSubphones and the values are not quoted, so a fresh object
	 * prints
	 * CanceledSubphones:[subphone:null,type:null,applytime:null,canceltime:null,retrieve:null].
	 */
	@Override
	public String toString() {
		return "CanceledSubphones:[subphone:"+subphone+",type:"+type+",applytime:"+applytime+",canceltime:"+canceltime+",retrieve:"+retrieve+"]";
	}
	

}
