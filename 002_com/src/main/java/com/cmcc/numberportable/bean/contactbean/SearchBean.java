/*
 * Carries one search result row with id, contact id, name, pinyin, number and photo id, set
 * through the constructor and read or replaced through getters and setters. colorIndex is public
 * and not taken by the constructor, so it stays null until it is set directly or through
 * setColorIndex. toString prints the six constructor fields and leaves out colorIndex.
 */
package com.cmcc.numberportable.bean.contactbean;

public class SearchBean {
	private String id;
	private String contact_id;
	private String name;
	private String pinyin;
	private String number;
	private String photo_id;
	public String colorIndex;

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            要设置的 id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return contact_id
	 */
	public String getContact_id() {
		return contact_id;
	}

	/**
	 * @param contact_id
	 *            要设置的 contact_id
	 */
	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            要设置的 name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return pinyin
	 */
	public String getPinyin() {
		return pinyin;
	}

	/**
	 * @param pinyin
	 *            要设置的 pinyin
	 */
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * @return number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            要设置的 number
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return photo_id
	 */
	public String getPhoto_id() {
		return photo_id;
	}

	/**
	 * @param photo_id
	 *            要设置的 photo_id
	 */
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
	 * Takes all six private fields in order; every one is a String, so swapped arguments compile
	 * without any warning.
	 */
	public SearchBean(String id, String contact_id, String name,
			String pinyin, String number, String photo_id) {
		this.id = id;
		this.contact_id = contact_id;
		this.name = name;
		this.pinyin = pinyin;
		this.number = number;
		this.photo_id = photo_id;
	}

	/**
	 * Null fields print as the text null, for example name=null.
	 */
	@Override
	public String toString() {
		return "SearchBean [id=" + id + ", contact_id=" + contact_id + ", name="
				+ name + ", pinyin=" + pinyin + ", number=" + number
				+ ", photo_id=" + photo_id + "]";
	}

}
