/*
 * One search result with row id, contact id, name, pinyin, number and photo id, all set by the
 * constructor, plus a colorIndex set separately.
 */
package com.cmcc.numberportable.bean;

public class SearchBean {
	private String id;
	private String contact_id;
	private String name;
	private String pinyin;
	private String number;
	private String photo_id;
	/**
	 * Public and also reachable through a getter and setter; the constructor leaves it null.
	 */
	public String colorIndex;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContact_id() {
		return contact_id;
	}
	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}
	
	public String getColorIndex() {
		return colorIndex;
	}
	public void setColorIndex(String colorIndex) {
		this.colorIndex = colorIndex;
	}
	/**
	 * Takes every field except colorIndex, in declaration order, and stores each string unchanged.
	 */
	public SearchBean(String id, String contact_id, String name,
			String pinyin, String number, String photo_id) {
		super();
		this.id = id;
		this.contact_id = contact_id;
		this.name = name;
		this.pinyin = pinyin;
		this.number = number;
		this.photo_id = photo_id;
	}
	@Override
	public String toString() {
		// colorIndex is left out of the output.
		return "SearchBean [id=" + id + ", contact_id=" + contact_id
				+ ", name=" + name + ", pinyin=" + pinyin + ", number="
				+ number + ", photo_id=" + photo_id + "]";
	}
	
}
