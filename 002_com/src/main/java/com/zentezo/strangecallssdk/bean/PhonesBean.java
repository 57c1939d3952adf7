package com.zentezo.strangecallssdk.bean;

/**
 * 有用号码页中的一个号码
 */
public class PhonesBean {

	/**
	 * All fields are strings, ranking included, and stay null until set.
	 */
	private String phone;
	private String desc;
	/**
	 * Named sourse, as is setSourse; renaming one means renaming both.
	 */
	private String sourse;
	private String type;
	private String ranking;
	private String tag;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setSourse(String sourse) {
		this.sourse = sourse;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
