/*
 * Plain holder pairing an app id and token with third-party app id, key and token under an OS
 * name, plus an integer flag. The no-arg constructor leaves flag at -1, while the full constructor
 * sets all seven fields.
 */
package com.cmcc.aoe.db;

public class ThirdpartyOS {

	private String osname;
	private String appId;
	private String token;
	private String tpAppid;
	private String tpAppkey;
	private String tpToken;
	/**
	 * Defaults to -1 until set by the constructor or setFlag.
	 */
	private int flag = -1;

	public ThirdpartyOS() {
	}

	public ThirdpartyOS(String osname, String appId, String token,
			String tpAppid, String tpAppkey, String tpToken, int flag) {
		super();
		this.osname = osname;
		this.appId = appId;
		this.token = token;
		this.tpAppid = tpAppid;
		this.tpAppkey = tpAppkey;
		this.tpToken = tpToken;
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTpAppid() {
		return tpAppid;
	}

	public void setTpAppid(String tpAppid) {
		this.tpAppid = tpAppid;
	}

	public String getTpAppkey() {
		return tpAppkey;
	}

	public void setTpAppkey(String tpAppkey) {
		this.tpAppkey = tpAppkey;
	}

	public String getTpToken() {
		return tpToken;
	}

	public void setTpToken(String tpToken) {
		this.tpToken = tpToken;
	}

	public String getOsname() {
		return osname;
	}

	public void setOsname(String osname) {
		this.osname = osname;
	}

	@Override
	public String toString() {
		// Includes tpAppkey and both tokens in the output, so the full values appear wherever this
		// string is logged.
		return "ThirdpartyOS [osname=" + osname + ", appId=" + appId
				+ ",token=" + token + ", tpAppid=" + tpAppid + ", tpAppkey="
				+ tpAppkey + ", tpToken=" + tpToken + ",flag=" + flag + "]";
	}

}
