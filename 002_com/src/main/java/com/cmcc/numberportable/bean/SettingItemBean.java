package com.cmcc.numberportable.bean;

/**
 * 设置列表的一行：标题、右侧状态文字和是否显示小红点。
 */
public class SettingItemBean {

	/**
	 * The title never changes after construction. SettingAdapter finds rows by it, so it should be
	 * unique within a list.
	 */
	private String mTitle;
	private String mStatus;
	private boolean showRedIcon;

	public SettingItemBean(String title, String status) {
		mTitle = title;
		mStatus = status;
	}

	public String getmTitle() {
		return mTitle;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String status) {
		mStatus = status;
	}

	public boolean isShowRedIcon() {
		return showRedIcon;
	}

	public void setShowRedIcon(boolean showRedIcon) {
		this.showRedIcon = showRedIcon;
	}
}
