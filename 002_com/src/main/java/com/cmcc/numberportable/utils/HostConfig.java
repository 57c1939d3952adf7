package com.cmcc.numberportable.utils;

/**
 * 统一认证(SSO)登录所用的应用标识：本机验证(一键登录)时交给 AuthnHelper.getAccessToken。
 */
public class HostConfig {

	private static final String APP_ID = "YOUR_SSO_APP_ID";

	private static final String APP_KEY = "YOUR_SSO_APP_KEY";

	/**
	 * Passed together with getAppkey to AuthnHelper.getAccessToken for one-key login.
	 */
	public static String getAppid() {
		return APP_ID;
	}

	public static String getAppkey() {
		return APP_KEY;
	}
}
