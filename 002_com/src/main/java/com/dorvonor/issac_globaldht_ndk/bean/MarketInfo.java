package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 一条营销活动。
 */
public class MarketInfo implements Serializable {

	private String id;
	private String type;
	private String title;
	private String content;
	private String fromtime;
	private String url;
	private String urlshare;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getFromtime() {
		return fromtime;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlshare() {
		return urlshare;
	}
}
