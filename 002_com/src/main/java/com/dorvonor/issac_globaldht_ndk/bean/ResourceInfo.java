/*
 * Describes one entry of a resource check as five Strings: operating system, app version, resource
 * version, url and the WifiOnly flag. RespResourceCheckInfo returns a list of these.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

/* 资源检查的请求实体类的封装*/
public class ResourceInfo {
	public String AppOs;
	public String AppVersion;
	public String ResourceVersion;
	public String url;
	public String WifiOnly;// WiFi状态下是否更新 t更新/f不更新

	public String getAppOs() {
		return AppOs;
	}

	public void setAppOs(String AppOs) {
		this.AppOs = AppOs;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String AppVersion) {
		this.AppVersion = AppVersion;
	}

	public String getResourceVersion() {
		return ResourceVersion;
	}

	public void setResourceVersion(String ResourceVersion) {
		this.ResourceVersion = ResourceVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWifiOnly() {
		return WifiOnly;
	}

	public void setWifiOnly(String WifiOnly) {
		this.WifiOnly = WifiOnly;
	}

	/**
	 * Joins the fields as name:value pairs separated by semicolons, with no trailing separator,
	 * for example AppOs:a;AppVersion:1;ResourceVersion:2;url:u;WifiOnly:t.
	 */
	@Override
	public String toString() {
		return "AppOs:" + AppOs + ";AppVersion:" + AppVersion + ";ResourceVersion:" + ResourceVersion + ";url:" + url
				+ ";WifiOnly:" + WifiOnly;
	}

}
