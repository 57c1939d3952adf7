package com.cmcc.numberportable.utils;

import android.content.Context;

import com.cmcc.numberportable.provider.GuideProvider;

/**
 * 配置信息存储：与 GuideProvider、PreferencesManager 共用同一个配置文件 "GUIDE_NAME"，
 * 同名配置项转给它们读写，两边读到的是同一个值。
 */
public class SharedPreferencesMgr {

	private static final String GUIDE_NAME = "GUIDE_NAME";

	/** 保存营销ID（以逗号连接） */
	public static void saveMarketingById(Context context, String marketingId) {
		PreferencesManager.saveMarketingById(context, marketingId);
	}

	/** 获取营销ID */
	public static String getMarketingById(Context context) {
		return PreferencesManager.getMarketingById(context);
	}

	/** 保存通话记录表名 */
	public static void saveCallTableName(Context context, String callName) {
		GuideProvider.saveCallTableName(context, callName);
	}

	/** 获取通话记录表名，未保存过时为 null */
	public static String getCallTableName(Context context) {
		return GuideProvider.getCallTableName(context);
	}

	public static void saveChooseCallRecordsByID(Context context, String callingID) {
		GuideProvider.saveChooseCallRecordsByID(context, callingID);
	}

	public static String getChooseCallRecordsByID(Context context) {
		return GuideProvider.getChooseCallRecordsByID(context);
	}

	public static void saveChooseCallByID(Context context, String callingID) {
		GuideProvider.saveChooseCallByID(context, callingID);
	}

	/** 主号是否可用 */
	public static boolean getMainNumberState(Context context) {
		return GuideProvider.getMainNumberState(context);
	}

	/** 主号短信是否可用 */
	public static boolean getMainSmsState(Context context) {
		return GuideProvider.getMainSmsState(context);
	}

	/** 保存拨号提示是否显示 */
	public static void saveCallTipShow(Context context, boolean show) {
		context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).edit().putBoolean("callTipShow", show).commit();
	}

	/** 拨号提示是否显示，默认显示 */
	public static boolean getCallTipShow(Context context) {
		return context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE).getBoolean("callTipShow", true);
	}
}
