package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机屏幕与设备信息
 */
public class PhoneUtil {

	/** 屏幕宽度（像素），getDisplayMetrics 之后有效 */
	public static int nowWidth;
	/** 屏幕高度（像素） */
	public static int nowHeight;

	public static void getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Values follow the orientation at the time of the call. Call again after a rotation to
		// refresh them.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		nowWidth = dm.widthPixels;
		nowHeight = dm.heightPixels;
	}

	public static String getDeviceId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// Without the phone-state permission the id is empty.
			return "";
		}
	}
}
