/*
 * Singleton helper for the push SDK that keeps a per-app token in two places: a database record
 * through AppRecordStore, and a properties file on external storage under .AOE, with one file per
 * key. getToken reconciles the two, prefers a non-empty file value and writes it back to the
 * database. setProperty, getProperty and saveTokenInfo manage the files, naming each one by the
 * hex form of the Codec-decoded key. Most public methods are synchronized on the single instance,
 * so file and database access is serialised across callers. The class also sends a rebind wake-up
 * broadcast and reports the user's openid.
 */
package com.cmcc.aoe.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.AppRecordStore;
import com.cmcc.aoe.db.BindInfo;
import com.cmcc.aoe.db.BindInfoStore;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.AppUtil;
import com.cmcc.aoe.util.Codec;
import com.cmcc.aoe.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 对外接口 <B>说明</B>
 * 
 * 
 */
public class AoeHelperInternal {

	/**
	 * Created eagerly at class load, and the private constructor keeps it the only instance, so
	 * every synchronized method locks on this one object.
	 */
	private final static AoeHelperInternal INSTANCE = new AoeHelperInternal();

	private AoeHelperInternal() {
	}

	public static AoeHelperInternal getInstance() {
		return INSTANCE;
	}

	public void startAOE(Context context) {
		Intent wakeUpAppIntent = new Intent("com.aoe.action.WAKEUP_APP_REBIND");
		wakeUpAppIntent.putExtra("REBIND", "FORCE_APP_REBIND");
		wakeUpAppIntent.putExtra("debug_from", "===umcsend==");
		// Restricts the broadcast to this app's own package.
		wakeUpAppIntent.setPackage(context.getPackageName());
		// From API 12 on, FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers even
		// while the app is in the stopped state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			wakeUpAppIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		context.sendBroadcast(wakeUpAppIntent);
		Log.showTestInfo("AoeHelperInternal", "===keepalive aoe===");
	}

	/**
	 * 获取访问服务器的token
	 * 
	 * @param context
	 * @return
	 */
	public synchronized String getToken(Context context) {
		// The result stays empty when no app id is found, or when neither the database nor the
		// property file holds a token.
		String retoken = "";
		String appId = AppUtil.getAppId(context);
		if (TextUtils.isEmpty(appId)) {
			return "";
		}
		AppRecordStore appRecordStore = AppRecordStore.getInstance(context);
		AppRecord app = appRecordStore.findByAppId(appId);
		// A missing record and a record with an empty token both fall back to the property file
		// keyed by the app id.
		if (app == null || TextUtils.isEmpty(app.getToken())) {
			// db中不存在
			String token = getProperty(appId);
			try {
				// The database record is keyed by the mapped id when AppUtil returns one, and by
				// the raw app id otherwise; the mapped id, possibly null, is stored alongside it.
				String mappedAppId = AppUtil.getMappedAppId(appId, context);
				String appIdForToken = mappedAppId;
				if (null == appIdForToken) {
					appIdForToken = appId;
				}
				BindInfoStore bStore = BindInfoStore.getInstance(context);
				BindInfo iObj = bStore.findByAppId(appIdForToken);
				// A record is created only when a bind entry already exists. Without one nothing
				// is stored and the file token is returned as it is.
				if (null != iObj) {
					// 已经绑定过了
					app = new AppRecord(appIdForToken, iObj.getBindId(), Codec.encode(token));
					app.setMappedAppId(mappedAppId);
					appRecordStore.insert(app);
					Log.showTestInfo("AoeHelperInternal", "insertApp" + appIdForToken + "," + app);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.showTestInfo("AoeHelperInternal", "getToken error");
			}
			retoken = token;
		} else {
			// Stored tokens are Codec-encoded. For stored "A" and file "B", the method returns "B"
			// and rewrites the row; an empty file value keeps "A".
			String tokenSet = Codec.decode(app.getToken());
			String token = getProperty(appId);
			retoken = tokenSet;
			if (!TextUtils.isEmpty(token)) {
				if (!tokenSet.equals(token)) {
					// 更新
					app.setToken(Codec.encode(token));
					appRecordStore.update(app);
					Log.showTestInfo("AoeHelperInternal", "updateApp");
					retoken = token;
				}
			}
		}
		// Logs only whether a token was found, never the token itself.
		Log.showTestInfo("AoeHelperInternal", "getToken:" + (TextUtils.isEmpty(retoken) ? "empty" : "found"));
		return retoken;
	}

	/**
	 * 取appid
	 * 
	 * @param context
	 * @return
	 */
	public synchronized String getAppid(Context context) {
		// The id from AppUtil is returned after Codec.decode; an empty id gives "".
		String appId = AppUtil.getAppId(context);
		if (!TextUtils.isEmpty(appId)) {
			return Codec.decode(appId);
		}
		return "";
	}

	/**
	 * Resolved once, when the singleton is built; every property file sits directly in this
	 * directory.
	 */
	private final String storageDir = Environment.getExternalStorageDirectory() + "/.AOE/";

	/**
	 * key value
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void setProperty(String key, String value) {
		FileOutputStream out = null;
		FileInputStream istream = null;
		Log.showTestInfo("AoeHelperInternal", "===setProperty save token===");
		try {
			// Key and value are Codec-decoded and then hex-encoded, so the file name and the
			// stored entry are hex text; a decoded key "ab" becomes the file .AOE/6162.
			String hexKey = string2HexString(Codec.decode(key));
			String hexValue = string2HexString(Codec.decode(value));
			File file = new File(storageDir + hexKey);
			// An existing file is deleted and recreated, so each call leaves a file holding only
			// this key and value; parent directories are made on first use.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			else {
				//文件冲突
				file.delete();
				file.createNewFile();
			}

			// The file is empty at this point, so load reads nothing and store writes a single
			// hexKey=hexValue entry.
			Properties props = new Properties();
			istream = new FileInputStream(storageDir + hexKey);
			out = new FileOutputStream(storageDir + hexKey);
			props.load(istream);
			props.setProperty(hexKey, hexValue);
			props.store(out, null);

			istream.close();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo("AoeHelperInternal", "setProperty error:" + key + "," + key);
		} finally {
			if (istream != null) {
				try {
					istream.close();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * 通过key获取value,如无返回""
	 * 
	 * @param key
	 * @return
	 */
	public synchronized String getProperty(String key) {
		Log.showTestInfo("AoeHelperInternal", "===getProperty===");
		FileInputStream istream = null;
		try {
			// The key goes through the same decode and hex step as in setProperty, so both methods
			// resolve the same file; a missing file returns "".
			String hexKey = string2HexString(Codec.decode(key));
			File file = new File(storageDir + hexKey);
			if (!file.exists()) {
				return "";
			}

			Properties props = new Properties();
			istream = new FileInputStream(storageDir + hexKey);
			props.load(istream);
			// The stored hex value is turned back into text; a missing entry defaults to "", which
			// decodes to "".
			String value = props.getProperty(string2HexString(Codec.decode(key)), "");
			istream.close();
			return hexString2String(value);
		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo("AoeHelperInternal", "getProperty error:" + key + "," + key);
		} finally {
			try {
				if (istream != null) {
					istream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 可读可写的文件存在时将其删除
	 * 
	 * @param key
	 * @return
	 */
	public synchronized boolean isPropExists(String key) {
		// Runs the checks in order. A regular file that is readable and writable is deleted, and
		// the result is true only if the inner recheck finds it gone or no longer a regular file.
		boolean state = false;
		File file = new File(storageDir + string2HexString(Codec.decode(key)));
		if (file.exists()) {
			if (file.isFile()) {
				if (file.canRead()) {
					if (file.canWrite()) {
						if (file.exists() && file.isFile()) {
							file.delete();
						} else {
							state = true;
						}
					}
				}
			}
		}
		return state;
	}

	/**
	 * Appends Integer.toHexString of each char code with no separator; "ab" gives "6162".
	 */
	public synchronized String string2HexString(String strPart) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < strPart.length(); i++) {
			int ch = (int) strPart.charAt(i);
			String strHex = Integer.toHexString(ch);
			hexString.append(strHex);
		}
		return hexString.toString();
	}

	/**
	 * Reads two hex digits at a time and keeps the low byte of each as a char, so "6162" gives
	 * "ab"; a trailing odd digit is ignored.
	 */
	public synchronized String hexString2String(String src) {
		String temp = "";
		for (int i = 0; i < src.length() / 2; i++) {
			temp = temp + (char) Integer.valueOf(src.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return temp;
	}

	/**
	 * 1.存在判断 2.存在放弃，不存在则添加
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void saveTokenInfo(String key, String value) {
		// Writes only when isPropExists returns false and the value is non-empty. isPropExists may
		// itself delete an existing readable, writable file before this check.
		if (!isPropExists(key)) {
			if (TextUtils.isEmpty(value)) {
				// do nothing
			} else {
				setProperty(key, value);
				Log.showTestInfo("AoeHelperInternal", "setProperty in sdcard/.AOE/" + key);
			}
		}
	}

	/**
	 * 保存当前用户的openid
	 * 
	 * @param openid
	 */
	public void onOpenIdCallback(Context context, String openid) {
		// A null or empty openid is ignored: nothing is saved and no event is sent.
		if (!TextUtils.isEmpty(openid)) {
			// save openid to sharepreference
			AoiPushSetting.PstSharedPreferences.saveOpenId(context, openid);
			// onopenid
			Bundle bundle1 = new Bundle();
			bundle1.putString("appid", AppUtil.getAppId(context));
			bundle1.putString("packageName", context.getPackageName());
			bundle1.putString("openid", openid);
			// The bundle carries the app id, package name and openid, and 72 is the event type
			// handed to AoiSDK.
			bundle1.putInt("eventType", 72);
			AoiSDK.getInstance().sendEventMsg(bundle1);
		}
	}

}
