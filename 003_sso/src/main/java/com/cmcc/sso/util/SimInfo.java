/*
 * Reads the subscriber IMSI and tests it against three fixed prefixes. isCmccSim checks the single
 * IMSI from TelephonyManager, and getOperatorType checks a possibly comma-separated pair from
 * IoUtils.getImsi to report which slots match.
 */
package com.cmcc.sso.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;

/**
 * SIM 信息
 */
public final class SimInfo {
	
	/** Context */
	private Context context;


	/**
	 * 构造函数
	 */
	public SimInfo(Context context) {
		
		this.context = context;
	}

	/**
	 * 是否移动SIM卡
	 *
	 */
	private static boolean isCmccImsi(String imsi) {
		boolean isCmcc = false;
		// Matches only the prefixes 46000, 46002 and 46007; null or empty input is false.
		if (!TextUtils.isEmpty(imsi) && (imsi.startsWith("46000")
				|| imsi.startsWith("46002")
				|| imsi.startsWith("46007"))) {
			isCmcc = true;
		}
		return isCmcc;
	}
	
	public final boolean isCmccSim(){
        boolean flag = false;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        try {
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            // If reading the IMSI throws, API 23 and later answer true and earlier versions answer
            // false.
            Logger2.warn("read phone state privilidge is not granted... ");
            //6.0 permission
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        }
        Logger2.info("imsi : " + imsi);
        if (!TextUtils.isEmpty(imsi)){
        	flag = isCmccImsi(imsi);
        }
        return flag;
    }

	/**
	 * 移动SIM卡位置：-1 无，0 单卡，1 卡一，2 卡二，3 双卡
	 *
	 */
	public final int getOperatorType() {
		String imsi = null;
		
		try {
			imsi = IoUtils.getImsi(context);
		} catch (Exception e) {
			Logger2.info("WARN: read phone state privilidge not granted...");
			return -1;
		}
		
		Logger2.info(new StringBuilder().append("imsi : ").append(imsi).toString());
		
		if(!TextUtils.isEmpty(imsi)) {
			// Two IMSIs arrive as "first,second"; a match in only the second gives 2, a match in
			// both gives 3, and a match in neither falls through to -1.
			if(imsi.contains(",")) {
				String[] sims = imsi.split(",");
				if(isCmccImsi(sims[0]) && isCmccImsi(sims[1])) {
					return 3;
				}
				else if(isCmccImsi(sims[0])) {
					return 1;
				}
				else if(isCmccImsi(sims[1])) {
					return 2;
				}
			}
			else if(isCmccImsi(imsi)) {
				return 0;
			}
		}
		return -1;
	}

}
