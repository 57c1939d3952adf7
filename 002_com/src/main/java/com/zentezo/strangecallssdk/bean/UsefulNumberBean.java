package com.zentezo.strangecallssdk.bean;

import java.util.ArrayList;

/**
 * 有用号码页(商户黄页)
 */
public class UsefulNumberBean {

	/**
	 * Every field stays null until its setter runs. Only name has a getter.
	 */
	private String pageId;
	/**
	 * setCatalogIds and setPhones store the caller's array and list themselves, not copies.
	 */
	private String[] catalogIds;
	private String name;
	private ArrayList<PhonesBean> phones;
	private String logo;
	private String banner;
	private String address;
	private String website;
	private String weibo;
	private String type;
	private String path;
	private String data;
	private String dataFrom;
	/**
	 * distance is kept as text, not as a number.
	 */
	private String distance;
	private String telephone;

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setCatalogIds(String[] catalogIds) {
		this.catalogIds = catalogIds;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPhones(ArrayList<PhonesBean> phones) {
		this.phones = phones;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
