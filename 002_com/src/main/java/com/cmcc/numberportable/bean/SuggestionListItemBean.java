package com.cmcc.numberportable.bean;

/**
 * 意见反馈列表的一条：type 0 为官方回复，1 为用户自己的反馈。
 */
public class SuggestionListItemBean {

	private int type;
	private String content;
	/**
	 * time is ready-made display text and is never parsed.
	 */
	private String time;

	public SuggestionListItemBean(int type, String content, String time) {
		this.type = type;
		this.content = content;
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
