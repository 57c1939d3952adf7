/*
 * Keeps two small values in private SharedPreferences and reads the app version from config. The
 * XML version is a string under key verson in file xmlVerson, with "0" as the default. The
 * add-vice-number status is an int under key status in file addViceNumber, with 0 as the default.
 * BackHomeEvent uses the same file names and keys, so values saved through either class are read
 * back through the other.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.util.ConfigUtil;

public class AppVersionUtil {
	private static AppVersionUtil BHinstance = null;

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public synchronized static AppVersionUtil getInstance() {
		if (BHinstance == null)
			BHinstance = new AppVersionUtil();
		return BHinstance;
	}

	/**
	 * xml的版本号保存
	 */
	public final String xmlVerson = "xmlVerson";

	public void saveXMLVersion(Context context, String version) {
		SharedPreferences.Editor edit = context.getSharedPreferences(xmlVerson,
				context.MODE_PRIVATE).edit();
		edit.putString("verson", version);
		// commit writes synchronously, so the value is stored by the time the method returns.
		edit.commit();
	}

	public String getXMLVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(xmlVerson,
				context.MODE_PRIVATE);
		return sp.getString("verson", "0");
	}

	/**
	 * 获取软件的版本号
	 */
	public String getNowVersion(Context mCtx) {
		String version = null;
		try {
			version = ConfigUtil.getValue(mCtx, "versionCode");
			// Drops the last character of the configured versionCode, e.g. "123" gives "12". For
			// an empty value the substring throws and "" is returned; for a null value the method
			// returns null, with the error logged in both cases.
			version = version.substring(0, version.length() - 1);
		} catch (Exception e) {
			LogUtil2.logError("getVersion--->", "获取版本号失败");
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 新添副号的状态保存
	 */
	public final String addViceNumber = "addViceNumber";

	public void saveAddStuts(Context mContext, int status) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences(
				addViceNumber, mContext.MODE_PRIVATE).edit();
		edit.putInt("status", status);
		edit.commit();
	}

	public int getAddStuts(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(addViceNumber,
				mContext.MODE_PRIVATE);
		return sp.getInt("status", 0);
	}
}
