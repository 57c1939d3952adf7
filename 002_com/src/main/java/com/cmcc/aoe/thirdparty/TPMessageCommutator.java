/*
 * Bridges vendor push events into the push SDK. It forwards payloads as UTF-8 bytes, opens the
 * assist activity with the message bundle, and records token success or failure in preferences
 * before handing the token to TPUtil. It serves both as a lazily created singleton and as the base
 * class of TPBaseHandler, so these methods also run on handler instances.
 */
package com.cmcc.aoe.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.aoe.ds.AoiPushSetting;

import java.io.UnsupportedEncodingException;

/**
 * 内部消息通信
 */
public class TPMessageCommutator {
	private static TPMessageCommutator instance;
	String tag = "TPMessageCommutator";

	/**
	 * Double-checked creation under the class lock, so concurrent first calls share the instance
	 * that was built first.
	 */
	public static TPMessageCommutator getInstance() {
		if (instance == null) {
			synchronized (TPMessageCommutator.class) {
				if (instance == null) {
					instance = new TPMessageCommutator();
				}
			}
		}
		return instance;
	}

	/**
	 * 将第三方的消息透传到push sdk 
	 */
	public void handlePushMessage(Context context, String message) {
		try {
			// message must be non-null, because getBytes on null throws outside the catch.
			// TPBaseHandler only calls this with non-empty text.
			TPUtil.getInstance().handlePushMsg(context, message.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开应用程序，在应用程序中进行通知内容的展示
	 * @param bundle 传递到应用开发者的消息体，与intent里的key_bundle中的bundle一致，key一致，value也一致
	 */
	public void startAssistActivity(Context context, Bundle bundle) {
		try {
			Intent intent = new Intent();
			intent.putExtra("active_type", 2004);
			intent.putExtra("key_bundle", bundle);
			TPUtil.getInstance().startAssistStandardActivity(context, intent);
		} catch (Exception e) {
			// Any failure in the assist launch falls back to the app's own launch intent, and the
			// bundle is dropped.
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
			context.startActivity(intent);
		}
	}

	/**
	 * 打开应用程序，在应用程序中进行通知内容的展示
	 * @param context
	 * @param bundle 业务侧内容
	 */
	public void startAssistActivityWithType(Context context, Bundle bundle,int activeType){
		// activeType is not forwarded, so every type opens the same assist activity.
		startAssistActivity(context, bundle);
	}

	public void handleTpToken(Context context, String tpToken, String msgType) {
		if (!TextUtils.isEmpty(tpToken)) {
			AoiPushSetting.PstSharedPreferences.setUseTpPush(context, true);
			AoiPushSetting.PstSharedPreferences.setTPPushErrorFlag(context, "");
			String appId = TPUtil.getMyAppidFromManifest(context);
			// The type is prepended to the token, so type "1" and token "abc" are passed on as
			// "1abc".
			TPUtil.getInstance().handleToken(context, appId, msgType + tpToken);
		} else {
			onError(context, "tpToken is empty!");
		}
	}

	public void onError(Context context, String errorMsg) {
		Log.e(tag, "TPInit onError " + errorMsg);
		// Turns third-party push off and clears the stored token, then passes empty app id and
		// token so TPUtil sees the failure.
		AoiPushSetting.PstSharedPreferences.setUseTpPush(context, false);
		AoiPushSetting.PstSharedPreferences.setTpToken(context, "");
		TPUtil.getInstance().handleToken(context, "", "");
	}

}
