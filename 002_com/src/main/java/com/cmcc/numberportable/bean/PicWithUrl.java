/*
 * Holds one picture entry: an int resource id and a Bitmap for the image, a jump href, a click
 * action, an activity id, and a share type and title. Every field is private with a plain getter
 * and setter and no checks, so any mix of fields may be set or left null or 0.
 */
package com.cmcc.numberportable.bean;

import android.graphics.Bitmap;

public class PicWithUrl {

	private int resID; //图片源
	/**
	 * Kept by reference, so the bitmap stays reachable for as long as this bean is.
	 */
	private Bitmap bm;
	private String href;  //跳转的url
	private String actionClick;  //有应用跳转有url
	private String activityId;//活动ID
	
	private String shareType; 
	
	private String shareTitle;
	
	
	public int getResID() {
		return resID;
	}
	public void setResID(int resID) {
		this.resID = resID;
	}
	public Bitmap getBm() {
		return bm;
	}
	public void setBm(Bitmap bm) {
		this.bm = bm;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getActionClick() {
		return actionClick;
	}
	public void setActionClick(String actionClick) {
		this.actionClick = actionClick;
	}
	
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getShareType() {
		return shareType;
	}
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	
	
	
	
}
