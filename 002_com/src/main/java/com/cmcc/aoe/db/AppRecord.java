/*
 * Holds one app entry (appid, package name, token) as AppDao reads and writes it, plus an extra
 * string.
 */
package com.cmcc.aoe.db;

import android.provider.BaseColumns;

/**
 * 应用
 *
 */
public class AppRecord implements BaseColumns {
	
	
	private String appId;
	
	private String pkgName;
	
	private String token;
	/**
	 * AppDao neither writes nor reads extra, so it lives only in this object.
	 */
	private String extra;
	
	public AppRecord() {
	}
	
	public AppRecord(String appId, String pkgName, String token) {
		super();
		this.appId = appId;
		this.pkgName = pkgName;
		this.token = token;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	@Override
	public String toString() {
		return "AoeApp [appId=" + appId + ", pkgName=" + pkgName + ", token="
				+ token + "]";
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	

}
