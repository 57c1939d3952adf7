/*
 * Stores the same preference values as AppVersionUtil: the XML version string in file xmlVerson
 * (key verson, default "0") and the add-vice-number status int in file addViceNumber (key status,
 * default 0). Because the file names match, either class sees what the other saved. getNowVersion
 * here differs by skipping the trim when the configured value is empty.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.util.ConfigUtil;

public class BackHomeEvent {
	private static BackHomeEvent BHinstance = null;

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public synchronized static BackHomeEvent getInstance() {
		if (BHinstance == null)
			BHinstance = new BackHomeEvent();
		return BHinstance;
	}

	/**
	 * xml的版本号保存
	 */
	public final String xmlVerson = "xmlVerson";

	public void saveXMLVersion(Context mCcontext, String version) {
		SharedPreferences.Editor edit = mCcontext.getSharedPreferences(
				xmlVerson, mCcontext.MODE_PRIVATE).edit();
		edit.putString("verson", version);
		edit.commit();
	}

	public String getXMLVersion(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(xmlVerson,
				mContext.MODE_PRIVATE);
		return sp.getString("verson", "0");
	}

	/**
	 * 获取软件的版本号
	 */
	public String getNowVersion(Context mCtx) {
		String version = null;
		try {
			version = ConfigUtil.getValue(mCtx, "versionCode");
			// An empty value is returned as it is; otherwise the last character is removed, e.g.
			// "123" becomes "12".
			if (!StringUtils.isEmpty (version))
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
		// commit writes before returning; getAddStuts yields 0 until a status has been saved.
		edit.commit();
	}

	public int getAddStuts(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(addViceNumber,
				mContext.MODE_PRIVATE);
		return sp.getInt("status", 0);
	}
}
