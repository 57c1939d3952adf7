/*
 * Declares the SSO operations that AuthnHelper exposes and forwards, unchanged in argument order,
 * to the instance built by DynamicHelperFactory. Every method returns void; those taking a
 * TokenListener report their outcome by calling it with a JSONObject, which AuthnHelper's security
 * code flow checks for resultCode 102000.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;

/**
 * Implemented by AuthnHelper and by whatever DynamicHelperFactory returns; through AuthnHelper,
 * init must have set the delegate before other calls work.
 */
public interface IAuthHelper {
	
	/**
	 * 动态库初始化
	 */
	void init(Context ctx);

	/**
	 * AuthnHelper always passes false here, whatever its own caller asked for.
	 */
	void setDefaultUI(boolean isDefaultUI);

	void getAccessToken(String appid, String appkey, String username,String mode, TokenListener listener);

	void getAppPassword(String appid, String appkey, String username,String mode, TokenListener listener);

	/**
	 * AuthnHelper declares mode third and username fourth but forwards by position, so its third
	 * argument arrives here as username.
	 */
	void getAppPasswordWithoutCache(String appid, String appkey,String username, String mode, TokenListener listener);

	/**
	 * identifyType comes from AuthnHelper's type, with the same positional swap of username and
	 * mode as getAppPasswordWithoutCache.
	 */
	void getAccessTokenByCondition(String appid, String appkey,int identifyType, String username,String mode, TokenListener listener);

	void getAppPasswordByCondition(String appid, String appkey,int identifyType, String username,String mode, TokenListener listener);

	void changeAccount(String username, TokenListener listener);

	void getAccountList(String appid, String appkey, TokenListener listener);

	void cleanSSO(TokenListener listener);

	void getSmsCode(String appid, String appkey, String username,String mode, TokenListener listener);

	void checkSmsCode(String appid, String appkey, String username,String mode, String smscode, TokenListener listener);

	/**
	 * AuthnHelper passes its simIndex as position.
	 */
	void selectSimLogin(int position, long time, TokenListener listener);

	void registerUser(String appId, String appKey, String username,String mode, String code, TokenListener listener);

	void registerForRandom(String appId, String appKey, String username,String mode, String code, TokenListener listener);

	void resetPassword(String appId, String appKey, String username,String mode, String code, TokenListener listener);

	void resetPwdForRandom(String appId, String appKey, String username,String mode, String code, TokenListener listener);

	void changePassword(String appId, String appKey, String username,String oldPwd, String newPwd, TokenListener listener);

	void setConnectUrl(String urlparam, String url);

	void checkNewVersion(TokenListener listener);

	void getSimInfo(String appId, String appKey, TokenListener listener);

	void sendMessage(String appid, String appkey, String phone,String url, int ime, TokenListener listener);

	void dial(String appId, String appKey, String phone, int ime,TokenListener listener);

	void disableLog();

	void enableLog(boolean enable);

	void getAccessTokenBySimId(String appId, String appKey, int simId, TokenListener listener);

	void getAppPasswordBySimId(String appId, String appKey, int simId,TokenListener listener);

	void disableWapInWifi();

	/**
	 * 打开短信安全码页面
	 */
	void openSecurityCodeActivity(String appid, String appkey, String phone, TokenListener listener);

	/**
	 * AuthnHelper passes its mode and value arguments into the oldPwd and newPwd positions.
	 */
	void operateSecurityCode(String appId, String appKey, String username, String oldPwd, String newPwd, TokenListener listener);
	
}
