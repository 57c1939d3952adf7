package com.cmcc.numberportable.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建/编辑中的联系人：联系人id、raw contact id、名字、号码，以及号码是否同时存为副号1-3（12583x 前缀）
 */
public class EditContacts implements Serializable {
	/**
	 * The text fields start empty rather than null, so a new contact can be read before anything
	 * is set.
	 */
	private String id = "";
	private String rawId = "";
	private String name = "";
	private List<ContactsNumber> numbers = new ArrayList<ContactsNumber>();
	/**
	 * The three flags are independent; a contact may be saved under none, one or several of them.
	 */
	private boolean fuhao1;
	private boolean fuhao2;
	private boolean fuhao3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRawId() {
		return rawId;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, so changes made through it change this contact.
	 */
	public List<ContactsNumber> getNumbers() {
		return numbers;
	}

	public void addNumber(ContactsNumber number) {
		numbers.add(number);
	}

	public boolean isFuhao1() {
		return fuhao1;
	}

	public void setFuhao1(boolean fuhao1) {
		this.fuhao1 = fuhao1;
	}

	public boolean isFuhao2() {
		return fuhao2;
	}

	public void setFuhao2(boolean fuhao2) {
		this.fuhao2 = fuhao2;
	}

	public boolean isFuhao3() {
		return fuhao3;
	}

	public void setFuhao3(boolean fuhao3) {
		this.fuhao3 = fuhao3;
	}
}
