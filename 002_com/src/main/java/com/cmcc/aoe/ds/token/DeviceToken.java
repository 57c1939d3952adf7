/*
 * Stores and reads the device token as a string under the key Device_Token in the private shared
 * preferences file private_aoe_setting.
 */
package com.cmcc.aoe.ds.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcc.aoe.util.Log;

/**
 *
 * 手机AOI标识(TOKEN)的存取
 */
public class DeviceToken {
	
	/** 成员工具类 */
	private final static class TokenPrefs {
		public static void saveToken(Context ctx, String val){
			SharedPreferences.Editor edit = prefs(ctx).edit();
			edit.putString("Device_Token", val);
			// commit writes synchronously before returning.
			edit.commit();
		}
		public static String loadToken(Context ctx){
			SharedPreferences pref = prefs(ctx);
			return pref.getString("Device_Token", "");
		}
		private static SharedPreferences prefs(Context ctx){
			return ctx.getSharedPreferences("private_aoe_setting", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 获取TOKEN, 应用程序需要调用此方法来获取token
	 * @param context
	 * @return 返回TOKEN内容，或空
	 */
	public static String getDeviceToken(Context context) {
		// Stays null when context is null; with a context, a token that was never saved comes back
		// as the empty string, and both cases log the warning below.
		String deviceToken = null;
		if(context != null){
			deviceToken = TokenPrefs.loadToken(context);
		}

		if (TextUtils.isEmpty(deviceToken)) {
			Log.showTestInfo("privateaoiset", "warn =====id null");
		}
		return deviceToken;
	}

	/**
	 * 保存TOKEN
	 * @param tokenId
	 * @param context
	 */
	public static void saveDeviceToken(String tokenId, Context context) {
		// A null token or context silently skips the write.
		if(tokenId != null && context != null){
			TokenPrefs.saveToken(context, tokenId);
		}
	}
}
