/*
 * Holds one item's title and a show flag; the constructor sets both, overriding the defaults of an
 * empty title and false.
 */
package com.cmcc.numberportable.bean;

public class AboutItemBean {
	private String mTitle = "";
	private boolean isShow = false;
	public AboutItemBean(String title, boolean isShow){
		mTitle = title;
		this.isShow = isShow;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
