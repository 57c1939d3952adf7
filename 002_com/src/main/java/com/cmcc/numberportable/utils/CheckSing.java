package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 读取应用的签名编号（首个签名证书的 hashCode），供启动时的签名校验比对。
 */
public class CheckSing {

	/**
	 * @return 签名编号；读不到签名时返回空串
	 */
	public static String getSignNumber(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first certificate counts. An int hashCode can be negative, so the
				// number may start with "-".
				return String.valueOf(signatures[0].hashCode());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the package lookup fails or no signature is present.
		return "";
	}
}
