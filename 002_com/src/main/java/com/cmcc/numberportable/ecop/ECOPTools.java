/*
 * Records the vice numbers offered for choice in this login in the default shared preferences
 * under "choosedableViceNumber". A non-empty array is joined with commas and followed by a colon
 * and the sync time. A null or empty array stores an empty string instead.
 */
package com.cmcc.numberportable.ecop;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cmcc.numberportable.util.Debug;
import com.cmcc.numberportable.util.UtilDate;

/**
 * ECOP辅助类。用于辅助现有ECOP系统.
 * 
 */
public class ECOPTools {

	public static int ECOPcounts = 0;

	/**
	 * 用于记录本次登录可供选择的副号码组.将此次的同步时间和可用号码记录下来.
	 * 
	 * @param context
	 * @param pares
	 *            注意这里传入的是可用副号码组,可为null.当为null用于说明副号码已解绑
	 */
	public static void setChooseAbleViceNumber(Context context, String[] pares) {
		try {
			if (pares != null && pares.length > 0) {
				long syncTime = UtilDate.getCurrentDate();
				StringBuffer mobiles = new StringBuffer("");
				for (String mobile : pares) {
					mobiles.append(mobile + ",");
				}// mobiles:aaaaaa,bbbbb,ccccc
				// Drops the trailing comma the loop leaves. For {"a","b"} the buffer holds "a,b,",
				// and the stored value becomes "a,b:" followed by the sync time.
				String result = mobiles.substring(0,
						mobiles.lastIndexOf(",")).toString();
				String viceNumberinfo = result + ":" + syncTime + "";
				PreferenceManager
						.getDefaultSharedPreferences(context)
						.edit()
						.putString("choosedableViceNumber",
								viceNumberinfo).commit();
			} else {//可选副号码为空,用于解绑后清除可选副号码
				PreferenceManager
						.getDefaultSharedPreferences(context)
						.edit()
						.putString("choosedableViceNumber",
								"").commit();
			}
		} catch (Exception ex) {
			// Every failure is only logged, so callers never see an error.
			Debug.e(ex);

		}
	}

}
