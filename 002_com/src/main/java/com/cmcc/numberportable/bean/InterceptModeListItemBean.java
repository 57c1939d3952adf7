package com.cmcc.numberportable.bean;

/**
 * 拦截模式列表的一条：模式号、名称与说明。
 */
public class InterceptModeListItemBean {

	private int mMode;
	private String mTitle;
	private String mHint;

	/**
	 * All three values are fixed at construction; the class has no setters.
	 */
	public InterceptModeListItemBean(int mode, String title, String hint) {
		this.mMode = mode;
		this.mTitle = title;
		this.mHint = hint;
	}

	public String getmTitle() {
		return mTitle;
	}

	public String getmHint() {
		return mHint;
	}
}
