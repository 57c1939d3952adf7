/*
 * Probes three vendor-specific dual-SIM APIs through reflection and packs what each one finds into
 * a GaotongMtkSpreadDoubleInfo. Each init method works alone: it reads the two card IDs, IMEIs and
 * IMSIs and fills defaultImsi when exactly one IMSI is present. It sets isDoubleSim to false on
 * any exception thrown while looking up or invoking the hidden API. doubleSimInfo runs all three
 * probes on every call, then returns the first that reports two cards, in the order Qualcomm, MTK,
 * Spread, or null when none does.
 */
package com.dorvonor.gaotongMtkSpreadDoubleSim;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DoubleSimUtility {

	/**
	 * 初始化联发科双卡双待
	 */
	public static GaotongMtkSpreadDoubleInfo initMtkDoubleSim(Context context) {
		GaotongMtkSpreadDoubleInfo doubleInfo = new GaotongMtkSpreadDoubleInfo();
		// cpuType is set before the try, so the returned object names its probe even when
		// reflection fails.
		doubleInfo.cpuType = ECpuType.Mtk;

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// The card IDs come from static fields of the internal Phone class, so f.get(null)
			// needs no instance; a missing class or field throws and ends the probe with
			// isDoubleSim false.
			Class<?> c_phone = Class.forName("com.android.internal.telephony.Phone");

			Field f1 = c_phone.getField("GEMINI_SIM_1");
			f1.setAccessible(true);
			doubleInfo.simId_1 = (Integer) f1.get(null);

			Field f2 = c_phone.getField("GEMINI_SIM_2");
			f2.setAccessible(true);
			doubleInfo.simId_2 = (Integer) f2.get(null);

			Method m = TelephonyManager.class.getDeclaredMethod(
					"getSubscriberIdGemini", int.class);

			// The same hidden method is called once per card ID, passing the IDs read above.
			doubleInfo.imsi_1 = (String) m.invoke(telephonyManager,
					doubleInfo.simId_1);
			doubleInfo.imsi_2 = (String) m.invoke(telephonyManager,
					doubleInfo.simId_2);

			m = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini",
					int.class);
			doubleInfo.imei_1 = (String) m.invoke(telephonyManager,
					doubleInfo.simId_1);
			doubleInfo.imei_2 = (String) m.invoke(telephonyManager,
					doubleInfo.simId_2);

			// defaultImsi is set only when exactly one card has an IMSI: imsi_1 empty and imsi_2
			// "X" gives "X", while two present or two empty IMSIs leave it null.
			if (TextUtils.isEmpty(doubleInfo.imsi_1)
					&& !TextUtils.isEmpty(doubleInfo.imsi_2)) {
				doubleInfo.defaultImsi = doubleInfo.imsi_2;
			}
			if (TextUtils.isEmpty(doubleInfo.imsi_2)
					&& !TextUtils.isEmpty(doubleInfo.imsi_1)) {
				doubleInfo.defaultImsi = doubleInfo.imsi_1;
			}
			// For MTK, reaching this point without an exception counts as dual-SIM, even if both
			// IMSIs are empty.
			doubleInfo.isDoubleSim = true;
		} catch (Exception e) {
			e.printStackTrace();
			doubleInfo.isDoubleSim = false;
		}
		return doubleInfo;

	}

	/**
	 * 初始化高通双卡双待
	 */
	public static GaotongMtkSpreadDoubleInfo initQualcommDoubleSim(
			Context context) {
		GaotongMtkSpreadDoubleInfo doubleInfo = new GaotongMtkSpreadDoubleInfo();
		doubleInfo.cpuType = ECpuType.Gaotong;
		// Qualcomm card IDs are fixed at 0 and 1 rather than read from the system, and they are
		// set before the try so they remain after a failure.
		doubleInfo.simId_1 = 0;
		doubleInfo.simId_2 = 1;
		try {
			Class<?> c_telephony = Class
					.forName("android.telephony.MSimTelephonyManager");

			// The multi-SIM manager is fetched by the service name "phone_msim"; if that returns
			// null, invoking its methods throws and the catch marks the probe as not dual-SIM.
			Object telephony = context.getSystemService("phone_msim");
			Method getDeviceId = c_telephony.getMethod("getDeviceId",
					int.class);

			Method getSubscriberId = c_telephony.getMethod(
					"getSubscriberId", int.class);

			doubleInfo.imei_1 = (String) getDeviceId.invoke(telephony,
					doubleInfo.simId_1);

			doubleInfo.imei_2 = (String) getDeviceId.invoke(telephony,
					doubleInfo.simId_2);

			doubleInfo.imsi_1 = (String) getSubscriberId.invoke(
					telephony, doubleInfo.simId_1);

			doubleInfo.imsi_2 = (String) getSubscriberId.invoke(
					telephony, doubleInfo.simId_2);

			if (TextUtils.isEmpty(doubleInfo.imsi_1)
					&& !TextUtils.isEmpty(doubleInfo.imsi_2)) {
				doubleInfo.defaultImsi = doubleInfo.imsi_2;
			}
			if (TextUtils.isEmpty(doubleInfo.imsi_2)
					&& !TextUtils.isEmpty(doubleInfo.imsi_1)) {
				doubleInfo.defaultImsi = doubleInfo.imsi_1;
			}
			// Unlike the other probes, Qualcomm counts as dual-SIM only when both IMEIs are
			// non-null; one or both null gives false, while an empty string still counts as
			// present.
			if (doubleInfo.imei_1 == null && doubleInfo.imei_2 != null) {
				doubleInfo.isDoubleSim = false;
			} else if ((doubleInfo.imei_1 != null && doubleInfo.imei_2 == null)) {
				doubleInfo.isDoubleSim = false;
			} else if (doubleInfo.imei_1 == null && doubleInfo.imei_2 == null) {
				doubleInfo.isDoubleSim = false;
			} else {
				doubleInfo.isDoubleSim = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			doubleInfo.isDoubleSim = false;
		}
		return doubleInfo;

	}

	/**
	 * 初始化展讯双卡双待
	 */
	public static GaotongMtkSpreadDoubleInfo initSpreadDoubleSim(
			Context context) {
		GaotongMtkSpreadDoubleInfo doubleInfo = new GaotongMtkSpreadDoubleInfo();
		doubleInfo.cpuType = ECpuType.Spread;

		try {
			Class cPhoneFactory = Class
					.forName("com.android.internal.telephony.PhoneFactory");
			// PhoneFactory.getServiceName is asked for the telephony service name of card index 1,
			// and that name is passed to getSystemService to get a second TelephonyManager for
			// card 2.
			Method m_getServiceName = cPhoneFactory.getMethod("getServiceName",
					String.class, int.class);
			String sCardPhoneName = (String) m_getServiceName.invoke(
					cPhoneFactory, Context.TELEPHONY_SERVICE, 1);

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Card 1 reads the default telephony service directly.
			doubleInfo.imsi_1 = telephonyManager.getSubscriberId();
			doubleInfo.imei_1 = telephonyManager.getDeviceId();

			telephonyManager = (TelephonyManager) context
					.getSystemService(sCardPhoneName);
			doubleInfo.imsi_2 = telephonyManager.getSubscriberId();
			doubleInfo.imei_2 = telephonyManager.getDeviceId();

			if (TextUtils.isEmpty(doubleInfo.imsi_1)
					&& !TextUtils.isEmpty(doubleInfo.imsi_2)) {
				doubleInfo.defaultImsi = doubleInfo.imsi_2;
			}
			if (TextUtils.isEmpty(doubleInfo.imsi_2)
					&& !TextUtils.isEmpty(doubleInfo.imsi_1)) {
				doubleInfo.defaultImsi = doubleInfo.imsi_1;
			}
			doubleInfo.isDoubleSim = true;
		} catch (Exception e) {
			e.printStackTrace();
			doubleInfo.isDoubleSim = false;
		}
		return doubleInfo;

	}

	public static GaotongMtkSpreadDoubleInfo doubleSimInfo(Context context) {
		GaotongMtkSpreadDoubleInfo doubleInfo = null;

		// All three probes always run before any result is chosen.
		GaotongMtkSpreadDoubleInfo mtkDoubleSimInfo = DoubleSimUtility
				.initMtkDoubleSim(context);
		GaotongMtkSpreadDoubleInfo spreadDoubleSimInfo = DoubleSimUtility
				.initSpreadDoubleSim(context);
		GaotongMtkSpreadDoubleInfo qualcommDoubleSimInfo = DoubleSimUtility
				.initQualcommDoubleSim(context);

		boolean isMtkDoubleSim = mtkDoubleSimInfo.isDoubleSim;
		boolean isSpreadDoubleSim = spreadDoubleSimInfo.isDoubleSim;
		boolean isQualcommDoubleSim = qualcommDoubleSimInfo.isDoubleSim;
		
		//1.判断高通双卡双待
		if (isQualcommDoubleSim) {
			doubleInfo = qualcommDoubleSimInfo;
			return doubleInfo;
		}
		
		//2.判断Mtk双卡双待
		if (isMtkDoubleSim) {
			doubleInfo = mtkDoubleSimInfo;
			return doubleInfo;
		} 
		
		//3.判断展讯双卡双待
		if (isSpreadDoubleSim) {
			doubleInfo = spreadDoubleSimInfo;
			return doubleInfo;
		} 
		
		
		// Null here means no probe found two cards, which GaotongMtkSpreadDoubleSimSDK turns into
		// false and "" results.
		return doubleInfo;
	}

}
