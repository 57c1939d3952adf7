/*
 * Reads device and app facts from the Android platform. The phone number, IMEI and IMSI come from
 * TelephonyManager, the model, manufacturer and OS version from Build, and the screen size from an
 * Activity's display. Label, icon, package name and version come from PackageManager for an
 * installed package or an APK file, returned as maps keyed by the public string constants.
 * getProvidersName maps an IMSI prefix to a carrier name.
 */
package com.dorvonor.issac_telephony.telephony;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 ****************** 权限-android.permission.READ_PHONE_STATE ********************
 * The end project must contain the permission declaration.
 */

public class TelephonyUtil {
	
	/**
	 * These are the keys of the maps built by getInstallAPKInfo and getUninstallAPKInfo. They are
	 * public and non-final, so reassigning one changes the keys used by later calls.
	 */
	public static String APPLICATION_LABEL = "application_label";//应用程序Label名称
	public static String APPLICATION_ICON = "application_icon";//应用程序icon
	public static String PACKAGE_NAME = "package_name";//程序包名
	public static String VERSION_NAME = "version_name";//程序版本名称
	public static String VERSION_CODE = "version_code";//程序版本号
	
	/** 手机号码 */
	public String getPhoneNumber(Context context) {
		TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tel.getLine1Number();
	}
	
	/** 获取手机型号 */
	public String phoneModel() {
		return Build.MODEL;
	}
	
	/** 获取手机制造商 */
	public String phoneManufacturer() {
		return Build.MANUFACTURER;
	}
	
	/** 返回Android版本号 */
	public int phoneVersionSDK() {
		return Build.VERSION.SDK_INT;
	}
	
	/** 返回Android版本 */
	public String phoneVersionRelease() {
		return Build.VERSION.RELEASE;
	}
	
	/** 取出手机IMEI号 */
	public String getIMEI(Context context) {
		TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tel.getDeviceId();
	}
	
	/** 取出手机IMSI号 */
	public String getIMSI(Context context) {
		TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tel.getSubscriberId();
	}
	
	// 根据IMSI返回手机运营商
	public String getProvidersName(String telIMSI) {
		String ProvidersName = null;
		// Checks only the start of the string against five-character prefixes, and the first two
		// prefixes give the same name. Any other prefix returns null, and a null telIMSI throws
		// NullPointerException.
		if (telIMSI.startsWith("46000") || telIMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (telIMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (telIMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}
	
	/** 手机屏幕分辨率 */
	public String getPhoneResolution(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width comes first, joined to height by "*". For example, 1080 by 1920 pixels gives
		// "1080*1920".
		return new StringBuilder(String.valueOf(dm.widthPixels)).append("*").append(dm.heightPixels).toString();
	}
	
	public Map<String, Object> getInstallAPKInfo(Context context, String packageName){
		Map<String, Object> map = new HashMap<String, Object>();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			// If the package is not installed, the thrown NameNotFoundException is only printed
			// and an empty map is returned.
			pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			if(pi != null){
				ApplicationInfo applicationInfo = pi.applicationInfo;
				map.put(APPLICATION_LABEL, pm.getApplicationLabel(applicationInfo).toString());
				// The icon is a Drawable and the version code an Integer, which is why the map's
				// value type is Object.
				map.put(APPLICATION_ICON, pm.getApplicationIcon(applicationInfo));
				map.put(PACKAGE_NAME, pi.packageName);
				map.put(VERSION_NAME, pi.versionName);
				map.put(VERSION_CODE, pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return map;
	}

	public Map<String, Object> getUninstallAPKInfo(Context context, String apkFilePath){
		Map<String, Object> map = new HashMap<String, Object>();
		PackageManager pm = context.getPackageManager();
		// Returns null when the file cannot be read as a package, and in that case an empty map is
		// returned.
		PackageInfo pi = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
		if(pi != null){
			ApplicationInfo applicationInfo = pi.applicationInfo;
			// Pointing both source paths at the archive lets getApplicationLabel and
			// getApplicationIcon load resources from the uninstalled APK file.
			applicationInfo.sourceDir = apkFilePath;
			applicationInfo.publicSourceDir = apkFilePath;
			map.put(APPLICATION_LABEL, pm.getApplicationLabel(applicationInfo).toString());
			map.put(APPLICATION_ICON, pm.getApplicationIcon(applicationInfo));
			map.put(PACKAGE_NAME, pi.packageName);
			map.put(VERSION_NAME, pi.versionName);
			map.put(VERSION_CODE, pi.versionCode);
		}
		return map;
	}
}
