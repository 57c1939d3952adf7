/*
 * Detects dual-SIM phones by checking which telephony system services are registered under given
 * names, using Util's reflection helpers. It then reads each card's IMSI and service state, and
 * classifies operators by the MCC/MNC prefix of an IMSI or operator code. isDualMode, or
 * isDualHtc802t, records in static fields whether the device is dual-mode and which naming scheme
 * it uses. getSubscriberId and getCardServiceState pick their service names from that scheme, so
 * until a probe has run they use the single-SIM names. Probe results are cached in static flags
 * that the class never resets.
 */
package com.dorvonor.NetworkManagerDoubleSim;

import android.content.Context;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkManager {

	public static final String TAG = "NetworkManager";

	/**
	 * Set once the dual-mode probe has finished; after that, isDualMode and isDualMode2 return
	 * gIsDualMode without probing again.
	 */
	private static boolean gQueryedDualMode = false;
	private static boolean gIsDualMode = false;
	/**
	 * Naming scheme found by the probe: 1 for the plain and '2' names, 2 for the '0'/'1' suffixed
	 * names, 3 for the HTC interface, and -1 until a dual scheme is found.
	 */
	private static int dualModeType = -1;
	
	
	/**
	 * SmsManager compares this with the text of a card's service state; a card is used for sending
	 * only when the two are equal.
	 */
	public static String card_enable="0";
	public static String card_disable="3";
	
	
	private static boolean isDualHtc802T = false;
	/**
	 * Cache flag for isDualHtc802t, kept apart from gQueryedDualMode so that the HTC check can run
	 * on its own.
	 */
	private static boolean gQueryedHtc802TDualMode = false;

	public static boolean isDualMode() {
		if (gQueryedDualMode) {
			return gIsDualMode;
		} else {
			// Probes in order: 'phone' and 'phone2' both registered give type 1, 'phone0' and
			// 'phone1' both registered give type 2, and otherwise the HTC check runs; the first
			// match wins.
			Object phoneService1 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "phone" });

			Object phoneService2 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "phone2" });

			Object phoneExt0 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "phone0" });

			Object phoneExt1 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "phone1" });

			if (phoneService1 != null && phoneService2 != null) {
				gIsDualMode = true;
				dualModeType = 1;
			} else if (phoneExt0 != null && phoneExt1 != null) {
				gIsDualMode = true;
				dualModeType = 2;
			} else if (isDualHtc802t()) {
				gIsDualMode = true;
				dualModeType = 3;
			}

			// Repeats the pairing test on the iphonesubinfo names. gQueryedDualMode is still false
			// at this point, so isDualMode2 does perform its lookups.
			if (!gIsDualMode) {
				isDualMode2();
			}

			// The result is cached even when it is false, so a device probed as single-SIM stays
			// single-SIM for the rest of the process.
			gQueryedDualMode = true;
			return gIsDualMode;
		}
	}

	public static boolean isDualHtc802t() {
		if (gQueryedHtc802TDualMode) {
			return isDualHtc802T;
		} else {

			// The device counts as dual only when the ITelephony proxy of 'phone' has
			// getHtcServiceStateExt(int); a missing service or proxy caches false.
			Object phoneService = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "phone" });
			if (null == phoneService) {
				isDualHtc802T = false;
				gQueryedHtc802TDualMode = true;
				return isDualHtc802T;
			}

			Object telephonyProxy = Util.callStaticMethod("com.android.internal.telephony.ITelephony$Stub",
					"asInterface", new Class[] { IBinder.class }, new Object[] { phoneService });

			if (null == telephonyProxy) {
				isDualHtc802T = false;
				gQueryedHtc802TDualMode = true;
				return isDualHtc802T;
			}

			if (Util.methodSupported(telephonyProxy, "getHtcServiceStateExt", new Class[] { int.class })) {
				isDualHtc802T = true;
				// Marks the general dual-mode query as done too, with gIsDualMode set to match.
				gIsDualMode = true;
				gQueryedDualMode = true;
				dualModeType = 3;
				gQueryedHtc802TDualMode = true;
			} else {
				isDualHtc802T = false;
				gQueryedHtc802TDualMode = true;
			}
			return isDualHtc802T;
		}
	}

	/**
	 * Returns the cached value when a probe has already finished, so after isDualMode completes
	 * this method does nothing new.
	 */
	private static boolean isDualMode2() {
		if (gQueryedDualMode) {
			return gIsDualMode;
		} else {
			Object phoneService1 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "iphonesubinfo" });

			Object phoneService2 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "iphonesubinfo2" });

			Object phoneExt0 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "iphonesubinfo0" });

			Object phoneExt1 = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "iphonesubinfo1" });

			if (phoneService1 != null && phoneService2 != null) {
				gIsDualMode = true;
				dualModeType = 1;
			} else if (phoneExt0 != null && phoneExt1 != null) {
				gIsDualMode = true;
				dualModeType = 2;
			}
			gQueryedDualMode = true;
			return gIsDualMode;
		}
	}

	public static String getSubscriberId(boolean secondICC) {
		// Chooses the per-card sub-info service from dualModeType, and type 3 goes to the HTC
		// path. With dualModeType -1, or with no service found, the first card uses
		// 'iphonesubinfo'. A second-card request then returns the first card's IMSI by calling
		// this method again with false; for example, on a single-SIM device both arguments give
		// the same value.
		Object phoneExtService = null;
		if (dualModeType == 2) {
			phoneExtService = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { secondICC ? "iphonesubinfo1" : "iphonesubinfo0" });
		} else if (dualModeType == 1) {
			phoneExtService = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { secondICC ? "iphonesubinfo2" : "iphonesubinfo" });
		} else if (dualModeType == 3) {
			return getHtc802tSubscriberId(secondICC);
		}

		if (secondICC == false && phoneExtService == null) {
			phoneExtService = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "iphonesubinfo" });
		}

		String imsi = null;
		if (phoneExtService == null && secondICC) {
			imsi = getSubscriberId(false);
		} else if (phoneExtService == null) {
			// When the first card has no service at all, the result is an empty string rather than
			// null.
			imsi = "";
		} else {
			Object phoneSubInfo = Util.callStaticMethod("com.android.internal.telephony.IPhoneSubInfo$Stub",
					"asInterface", new Class[] { IBinder.class }, new Object[] { phoneExtService });

			if (phoneSubInfo == null) {
				imsi = "";
			} else {
				imsi = (String) Util.callMethod(phoneSubInfo, "getSubscriberId", null, null);

				// A null or empty IMSI is tried again through getSubscriberIdExt with argument 5,
				// and whatever that call returns is passed back as it is.
				if (imsi == null || imsi.equals("")) {
					imsi = (String) Util.callMethod(phoneSubInfo, "getSubscriberIdExt",
							new Class[] { int.class }, new Object[] { 5 });
				}
				Log.w(TAG, "getSubscriberId=" + imsi);
				
			}
		}

		return imsi;
	}

	public static String getHtc802tSubscriberId(boolean secondICC) {
		// Works only when the HTC check passes, and every failure returns an empty string. Both
		// cards are read through the one 'iphonesubinfo' service and are told apart by the index
		// passed to getSubscriberIdExt.
		if (!isDualHtc802t()) {
			return "";
		}

		Log.e(TAG, "getHtc802tSubscriberId");

		Object phoneExtService;
		String imsi;
		Object phoneSubInfo;
		Object imsiObj;

		phoneExtService = Util.callStaticMethod("android.os.ServiceManager", "getService",
				new Class[] { String.class }, new Object[] { "iphonesubinfo" });

		if (null == phoneExtService) {
			return "";
		}

		phoneSubInfo = Util.callStaticMethod("com.android.internal.telephony.IPhoneSubInfo$Stub", "asInterface",
				new Class[] { IBinder.class }, new Object[] { phoneExtService });

		if (phoneSubInfo == null) {
			return "";
		}

		// Index 1 selects the first card and 5 the second; getHtc802tCardServiceState and
		// SmsManager use the same mapping.
		int simIndex = secondICC ? 5 : 1;

		imsiObj = Util.callMethod(phoneSubInfo, "getSubscriberIdExt", new Class[] { int.class },
				new Object[] { simIndex });

		if (imsiObj == null) {
			imsi = "";
		} else {
			imsi = (String) imsiObj;
		}

		return imsi;
	}

	/**
	 * 获取中国移动卡的IMSI，先查第二张卡再查第一张卡，都不是则返回空串
	 */
	public static String getChinaMobileSubscriberId() {
		// Checks the second card before the first, so when both cards match, the second card's
		// IMSI is returned.
		String imsi = getSubscriberId(true);
		if (!isChinaMobileNet(imsi)) {
			imsi = getSubscriberId(false);
		}
		if (!isChinaMobileNet(imsi))
			imsi = "";
		Log.v(TAG, "getChinaMobileSubscriberId imsi=" + imsi);
		return imsi;
	}

	/**
	 * check if an imsi is from China Mobile
	 */
	public static boolean isChinaMobileNet(String imsi) {
		String mcc = "", mnc = "";
		// A null value, or one of four characters or fewer, leaves mcc and mnc empty and returns
		// false. For example, '46002…' gives mcc '460' and mnc '02', which matches, while '46001…'
		// does not; a five-character operator code is enough.
		if (imsi != null && imsi.length() > 4) {
			mcc = imsi.substring(0, 3);
			mnc = imsi.substring(3, 5);
		}
		return mcc.equals("460") && (mnc.equals("00") || mnc.equals("02") || mnc.equals("07"));
	}

	/**
	 * 根据imsi来判断中国移动的卡槽索引，-1表示没有移动的卡
	 * 
	 * 
	 * @return -1 表示没有找到中国移动的卡 0表示卡槽1里的卡是中国移动的卡 1表示卡槽2里的卡是中国移动的卡
	 */
	public static int getChinaMobileCardIndex() {
		// Unlike getChinaMobileSubscriberId, this checks slot 1 first, so with two matching cards
		// it returns 0.
		if (isChinaMobileNet(getSubscriberId(false))) {
			return 0;
		} else if (isChinaMobileNet(getSubscriberId(true))) {
			return 1;
		}
		return -1;
	}

	/**
	 * 获取卡槽的服务状态
	 * 
	 * @param secondICC
	 *            true 为第二个卡槽
	 * @return 该卡槽的服务状态
	 */
	public static String getCardServiceState(boolean secondICC) {
		Object phoneService = null;
		// Only types 1 and 2 choose a per-card service. With type 3 or -1, the first card falls
		// back to 'phone' and the second card returns null. Null also stands for no service or no
		// proxy, whereas getHtc802tCardServiceState returns an empty string in those cases.
		if (dualModeType == 2) {
			phoneService = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { secondICC ? "phone1" : "phone0" });
		} else if (dualModeType == 1) {
			phoneService = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { secondICC ? "phone2" : "phone" });
		}
		if (secondICC == false && phoneService == null) {
			phoneService = Util.callStaticMethod("android.os.ServiceManager", "getService",
					new Class[] { String.class }, new Object[] { "phone" });
		}
		if (phoneService == null)
			return null;

		Object telephonyProxy = Util.callStaticMethod("com.android.internal.telephony.ITelephony$Stub", "asInterface",
				new Class[] { IBinder.class }, new Object[] { phoneService });

		if (telephonyProxy == null) {
			return null;
		}
		String serviceState = null;

		Object state = Util.callMethod(telephonyProxy, "getServiceState", null, null);
		Log.w(TAG, "getServiceState=" + state);
		if (state != null) {
			// This toString text is what SmsManager compares with card_enable.
			serviceState = state.toString();
		}
		return serviceState;
	}

	/**
	 * 获取卡的运营商代码（IMSI的前五位）
	 * 
	 * @param secondICC
	 *            true 为第二张卡
	 */
	public static String getICCOperator(boolean secondICC) {
		String imsi = getSubscriberId(secondICC);
		String operator;
		if (imsi == null)
			operator = "";
		else {

			// Keeps at most the first five characters: '460001234567890' becomes '46000', and
			// '4600' stays '4600'.
			operator = imsi.substring(0, 5 > imsi.length() ? imsi.length() : 5);
			Log.v(TAG, "getICCOperator ICC=" + operator);
		}
		return operator;
	}

	public static String getNetworkOperator(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getNetworkOperator();
		Log.v(TAG, "getNetworkOperator: " + operator);
		return operator;
	}

	public static String getICCOperator(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String operator;
		// On dual-SIM devices, the second card's operator is chosen when it matches
		// isChinaMobileNet; otherwise the first card's operator is returned, whatever network it
		// belongs to.
		if (isDualMode()) {
			operator = getICCOperator(true);
			if (!isChinaMobileNet(operator)) {
				operator = getICCOperator(false);
			}
		} else {
			operator = telephonyManager.getSimOperator();
		}
		Log.v(TAG, "getICCOperator: " + operator);
		return operator;
	}

	public static boolean isChinaOperators(Context ctx, String operator) {
		String mcc = "";
		// The code must be longer than four characters even though only three are compared, so
		// '460' on its own returns false.
		if (operator != null && operator.length() > 4)
			mcc = operator.substring(0, 3);
		return mcc.equals("460");
	}

	public static boolean isUnicomNet(Context ctx) {
		String operator = getICCOperator(ctx);
		return isUnicomNet(ctx, operator);
	}

	public static boolean isUnicomNet(Context ctx, String operator) {
		String mcc = "", mnc = "";
		if (operator != null && operator.length() > 4) {
			mcc = operator.substring(0, 3);
			mnc = operator.substring(3, 5);
		}
		// Only MCC 460 with MNC 01 matches.
		return mcc.equals("460") && mnc.equals("01");
	}

	public static boolean isChinaMobileNet(Context ctx) {
		// Dual-SIM devices look for a matching card in either slot, while single-SIM devices check
		// the five-character SIM operator code.
		if (isDualMode()) {
			String imsi = NetworkManager.getChinaMobileSubscriberId();
			return isChinaMobileNet(imsi);
		} else {
			String operator = getICCOperator(ctx);
			return isChinaMobileNet(operator);
		}
	}

	/**
	 * 根据卡顺序判断卡的服务状态，该函数只对htc 802t 手机有效
	 * 
	 * 
	 * 
	 * @param secondICC
	 *            true 为第二张卡
	 * @return 服务状态
	 */
	public static String getHtc802tCardServiceState(boolean secondICC) {
		if (!gQueryedHtc802TDualMode) {
			isDualHtc802t();
		}
		if (!isDualHtc802t()) {
			return "";
		}

		Object phoneService = null;
		// On this device both cards share the 'phone' service, and the card is chosen by the index
		// passed to getHtcServiceStateExt.
		phoneService = Util.callStaticMethod("android.os.ServiceManager", "getService",
				new Class[] { String.class }, new Object[] { "phone" });

		if (null == phoneService) {
			return "";
		}

		Object telephonyProxy = Util.callStaticMethod("com.android.internal.telephony.ITelephony$Stub",
				"asInterface", new Class[] { IBinder.class }, new Object[] { phoneService });

		if (null == telephonyProxy) {
			return "";
		}
		String serviceState = "";

		int simIndex = secondICC ? 5 : 1;

		Object state = Util.callMethod(telephonyProxy, "getHtcServiceStateExt", new Class[] { int.class },
				new Object[] { simIndex });
		Log.w(TAG, "secondICC=" + secondICC + "  getHtcServiceStateExt =" + state);
		if (state != null) {
			serviceState = state.toString();
		}

		return serviceState;
	}

}
