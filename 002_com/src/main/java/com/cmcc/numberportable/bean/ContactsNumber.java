package com.cmcc.numberportable.bean;

import java.io.Serializable;

/**
 * 联系人的一个号码及其类型（ContactsContract Phone.TYPE）
 */
public class ContactsNumber implements Serializable {
	/**
	 * Serializable because EditContacts, itself Serializable, holds a list of these.
	 */
	private int type;
	private String number;

	public ContactsNumber(int type, String number) {
		this.type = type;
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
