/*
 * Selects and loads a vendor push integration by ROM name through reflection, and handles the
 * intents that drive third-party push setup. getCallback uses isEnhancementPresent and
 * isPushSdkWorkable as gates before it instantiates a vendor callback class. handleIntent reads
 * state from shared preferences and may start third-party push init, re-post stored OS info, or
 * register a new vendor token. The last two write ThirdpartyOsDao records and report through
 * AoiSDK.postTPInfo. A preference token flag links the steps: registerToken clears it, postOsInfo
 * sets it to "1", and checkTokenFlag re-posts a stored token only while it is empty.
 */
package com.cmcc.aoe.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.aoe.db.ThirdpartyOS;
import com.cmcc.aoe.db.ThirdpartyOsDao;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.Log;

import java.lang.reflect.Field;

public class TPManage {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static TPManage instance = new TPManage();

	private final String logTag = "TPManage";

	public static TPManage getInstance() {
		return instance;
	}

	public TPCallback getCallback(String os) {
		if (TextUtils.isEmpty(os)) {
			return null;
		}
		// The callback is loaded if either the enhancement package or the vendor SDK class is
		// present. If both checks fail, the class is never looked up.
		if (!isEnhancementPresent(os) && !isPushSdkWorkable(os)) {
			return null;
		}
		String tpClassName = "";
		switch (os) {
		case "MIUI":
			tpClassName = "com.cmcc.aoe.tp.xiaomi.XiaomiCallback";
			break;
		case "EMUI":
			tpClassName = "com.cmcc.aoe.tp.huawei.HuaweiCallback";
			break;
		case "FLYME":
			tpClassName = "com.cmcc.aoe.tp.flyme.FlymeCallback";
			break;
		case "Funtouch":
			tpClassName = "com.cmcc.aoe.tp.vivo.VIVOCallback";
			break;
		case "Color":
			tpClassName = "com.cmcc.aoe.tp.oppo.OPPOCallback";
			break;
		default:
			break;
		}

		if (TextUtils.isEmpty(tpClassName)) {
			return null;
		}

		try {
			Log.showTestInfo(logTag, "tp classname=" + tpClassName);
			// The class needs a public no-argument constructor. Any failure to find or build it,
			// or an object that is not a TPCallback, ends in the null return below. For example,
			// "MIUI" with the Xiaomi SDK present yields a new XiaomiCallback.
			Class<?> forName = Class.forName(tpClassName);
			Object object = forName.newInstance();
			if (object != null && object instanceof TPCallback) {
				return (TPCallback) object;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo(logTag, "bind tp error=" + e);
		}
		return null;
	}

	/**
	 * <p>
	 * Check whether the enhancement package is present
	 * </p>
	 * 
	 * @param os
	 * @return true if exist else false
	 */
	public boolean isEnhancementPresent(String os) {
		boolean isEnhancementPresent = false;
		String className = "";

		if (TextUtils.isEmpty(os)) {
			return isEnhancementPresent;
		}

		int index = -1;
		// Only the four names below get an index. For any other name, className stays empty,
		// Class.forName fails, and the catch returns false.
		switch (os) {
		case "MIUI":
			index = 0;
			break;
		case "EMUI":
			index = 1;
			break;
		case "FLYME":
			index = 2;
			break;
		case "Funtouch":
			index = 3;
			break;
		default:
			break;
		}

		try {
			switch (index) {
			case 0:
				className = "com.cmcc.aoe.tp.xiaomi.Ver";
				break;
			case 1:
				className = "com.cmcc.aoe.tp.huawei.Ver";
				break;
			case 2:
				className = "com.cmcc.aoe.tp.flyme.Ver";
				break;
			case 3:
				className = "com.cmcc.aoe.tp.vivo.Ver";
				break;
			default:
				break;
			}

			Class<?> verClass = Class.forName(className);

			Field[] fields = verClass.getDeclaredFields();
			// The field value is read with the name string as the receiver and without
			// setAccessible. Any exception from the lookup or the reads, or from a non-String
			// value, skips the assignment of true.
			for (Field f : fields) {
				// get enhancement package version
				String versionName = (String) f.get(f.getName());
			}

			isEnhancementPresent = true;
		} catch (Exception e) {
			Log.showTestInfo(logTag, "The enhancement package does not exist!");
		}

		return isEnhancementPresent;
	}

	public boolean isPushSdkWorkable(String os) {
		boolean isWorkable = false;

		if (TextUtils.isEmpty(os)) {
			return isWorkable;
		}

		// Each case counts as workable only if the named vendor classes load and, for EMUI and
		// FLYME, a static field on them can be read as a String. Any other name stays false.
		switch (os) {
		case "MIUI":
			try {
				Class.forName("com.xiaomi.mipush.sdk.MiPushClient");
				isWorkable = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case "EMUI":
			// the minimum huawei push version number
			String HMS_MINIMUM_VERSION = "020603300";
			try {
				Log.showTestInfo(logTag, os + " is workable version " + HMS_MINIMUM_VERSION);
				String hweiPushVersion = "";
				Class<?> clazz = Class.forName("com.huawei.android.hms.agent.HMSAgent");
				Field declaredField = clazz.getDeclaredField("CURVER");
				hweiPushVersion = (String) declaredField.get("CURVER");
				Log.showTestInfo(logTag, os + " currant version " + hweiPushVersion);
				Class.forName("com.huawei.hms.support.api.push.PushReceiver");
				isWorkable = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case "FLYME":
			// the minimum meizu push version number
			String FLYME_MINIMUM_VERSION = "3.8.4-SNAPSHOT";
			try {
				Log.showTestInfo(logTag, os + " is workable version " + FLYME_MINIMUM_VERSION);
				String flymePushVersion = "";
				Class<?> clazz = Class.forName("com.meizu.cloud.pushsdk.PushManager");
				Field declaredField = clazz.getDeclaredField("TAG");
				flymePushVersion = (String) declaredField.get("TAG");
				Log.showTestInfo(logTag, os + " currant version " + flymePushVersion);
				isWorkable = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case "Funtouch":
			try {
				Class.forName("com.vivo.push.PushManager");
				isWorkable = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		Log.showTestInfo(logTag, os + " isWorkable " + isWorkable);
		return isWorkable;
	}

	public void handleIntent(Context context, Intent intent) {
		boolean useTpPush = AoiPushSetting.PstSharedPreferences.isUseTpPush(context);
		// Does nothing unless the intent asks for init (the key is present, whatever its value) or
		// preferences already enable third-party push.
		if(!intent.hasExtra("key_init_tp_push") && !useTpPush)
			return;
		String osName = AoiPushSetting.PstSharedPreferences.getOsName(context);
		String tpToken = AoiPushSetting.PstSharedPreferences.getTPToken(context);
		boolean bInitTpPush = intent.getBooleanExtra("key_init_tp_push", false);
		// An error flag left by an earlier failure blocks the init call below.
		String tpPushErrorFlag = AoiPushSetting.PstSharedPreferences.getTPPushErrorFlag(context);
		boolean emptyErrFlag = TextUtils.isEmpty(tpPushErrorFlag);
		String myAppidFromManifest = TPUtil.getMyAppidFromManifest(context);
		if (bInitTpPush && emptyErrFlag) {
			AoiSDK.getInstance().initThirdpartyPush(context);
		}
		// Only the key's presence matters here, not its value, and it also disables the re-post in
		// checkTokenFlag.
		boolean updateFlag = intent.hasExtra("key_update_tp_flag");
		if (updateFlag) {
			postOsInfo(context, myAppidFromManifest, osName);
		}
		// get tp token,send message to push server
		if (intent.hasExtra("key_pose_tp_token")) {
			Log.showTestInfo(logTag, "post tp token");
			// tpToken was read from preferences before this point, so registerToken can compare
			// the posted token with the stored one.
			String post_tp_token = intent.getStringExtra("tptoken");
			registerToken(context, osName, myAppidFromManifest, tpToken, post_tp_token);
		} else {
			checkTokenFlag(context, updateFlag, bInitTpPush, osName, myAppidFromManifest);
		}
	}

	/**
	 * Acts only when a record exists for this app id. It then sets the record's flag to 0 and
	 * reports the stored vendor app id and token with flag 0. The preference token flag becomes
	 * "1" unless the DAO update returns -1.
	 */
	private void postOsInfo(Context context, String appId, String osName) {
		ThirdpartyOsDao dao = ThirdpartyOsDao.getInstance(context);
		ThirdpartyOS whereOs = dao.getOsByAppid(appId);
		if (whereOs != null) {
			int res = dao.updateFlag(appId, 0);
			if (res != -1) {
				AoiPushSetting.PstSharedPreferences.setTpPushTokenFlag(context, "1");
			}
			AoiSDK.getInstance().postTPInfo(osName, appId, whereOs.getTpAppid(), whereOs.getTpToken(), 0);
			Log.showTestInfo(logTag, "post os SUCCEED ,updateFlag");
		}
	}

	private void registerToken(Context context, String osName, String appId, String tpToken, String post_tp_token) {
		if (TextUtils.isEmpty(osName)) {
			return;
		}
		ThirdpartyOsDao thirdDao = ThirdpartyOsDao.getInstance(context);
		// An empty token, or one equal to the stored token, changes nothing. This keeps the same
		// token from being stored and posted twice.
		if (!TextUtils.isEmpty(post_tp_token) && !post_tp_token.equals(tpToken)) {
			String token = AoiPushSetting.PstSharedPreferences.getTPToken(context);
			if (!token.equals(post_tp_token)) {
				AoiPushSetting.PstSharedPreferences.setTpToken(context, post_tp_token);
			}
			// Clearing the flag happens before the manifest checks, so a missing vendor app id
			// still leaves the new token stored and the flag empty.
			AoiPushSetting.PstSharedPreferences.setTpPushTokenFlag(context, "");
			if ("MIUI".equals(osName)) {
				String[] appidAndkey = TPUtil.getInstance().getXiaomiAppid2keyFromManifest(context);
				if (appidAndkey == null) {
					android.util.Log.e(logTag, "请在Mainfest中配置小米APPID和APPKEY");
					return;
				}
				// Each vendor branch stores the record with the vendor app id and key, then posts
				// it with flag -1. For a vendor that needs them, a missing manifest id or key logs
				// an error and stops before both steps.
				thirdDao.insert(osName, appId, null, appidAndkey[0], appidAndkey[1], post_tp_token);
				AoiSDK.getInstance().postTPInfo(osName, appId, appidAndkey[0], post_tp_token, -1);
			} else if ("EMUI".equals(osName)) {
				String huaweiAppid = TPUtil.getHuaweiAppidFromManifest(context);
				if (TextUtils.isEmpty(huaweiAppid)) {
					android.util.Log.e(logTag, "请在Mainfest中配置华为APPID");
					return;
				}
				thirdDao.insert(osName, appId, null, huaweiAppid, null, post_tp_token);
				AoiSDK.getInstance().postTPInfo(osName, appId, huaweiAppid, post_tp_token, -1);
			} else if ("FLYME".equals(osName)) {
				String[] appidAndappkey = TPUtil.getFlymeAppidAndkeyFromManifest(context);
				if (appidAndappkey == null) {
					android.util.Log.e(logTag, "请在Mainfest中配置魅族APPID和APPKEY");
					return;
				}
				thirdDao.insert(osName, appId, null, appidAndappkey[0], appidAndappkey[1], post_tp_token);
				AoiSDK.getInstance().postTPInfo(osName, appId, appidAndappkey[0], post_tp_token, -1);
			} else if ("Funtouch".equals(osName)) {
				String[] vivoAppkeyAndKey = TPUtil.getInstance().getVIVOAppid2keyFromManifest(context);
				if (vivoAppkeyAndKey == null) {
					android.util.Log.e(logTag, "请在Mainfest中配置VIVO APPID和APPKEY");
					return;
				}
				thirdDao.insert(osName, appId, null, vivoAppkeyAndKey[0], vivoAppkeyAndKey[1], post_tp_token);
				AoiSDK.getInstance().postTPInfo(osName, appId, vivoAppkeyAndKey[0], post_tp_token, -1);
			} else if ("Color".equals(osName)) {
				String[] oppoAppidAndkey = TPUtil.getOPPOAppidAndkeyFromManifest(context);
				thirdDao.insert(osName, appId, null, oppoAppidAndkey[0], oppoAppidAndkey[1], post_tp_token);
				AoiSDK.getInstance().postTPInfo(osName, appId, oppoAppidAndkey[0], post_tp_token, -1);
			}
		}
	}

	/**
	 * Re-posts a stored token only on a plain intent: no update, no init, and an empty token flag.
	 * It also requires the record's flag to be -1, the value registerToken posts with, and the
	 * stored token to be non-empty.
	 */
	private void checkTokenFlag(Context context, boolean updateFlag, boolean bInitTpPush, String osName, String appId) {
		String tpTokenFlag = AoiPushSetting.PstSharedPreferences.getTpPushTokenFlag(context);
		boolean checkTmp2 = TextUtils.isEmpty(tpTokenFlag);
		if (!updateFlag && checkTmp2 && !bInitTpPush) {
			ThirdpartyOS whereOs = ThirdpartyOsDao.getInstance(context).getOsByAppid(appId);
			if (whereOs != null && whereOs.getFlag() == -1) {
				String token = whereOs.getTpToken();
				if (!TextUtils.isEmpty(token)) {
					AoiSDK.getInstance().postTPInfo(osName, appId, whereOs.getTpAppid(), token, -1);
				}
			}
			Log.showTestInfo(logTag, "check tpTokenFlag");
		}
	}

}
