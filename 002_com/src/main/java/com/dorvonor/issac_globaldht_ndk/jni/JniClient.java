/*
 * Declares static native methods implemented in the globalDhtNDKJni library. Each takes its
 * request values as strings and returns a single String, so parsing a reply into one of the bean
 * classes is left to callers. The library is loaded once, when the class is initialized, before
 * any of these methods can run.
 */
package com.dorvonor.issac_globaldht_ndk.jni;

/**
*描述：对应jni层的方法声明
*/

public class JniClient {
	static {
		// Runs on first use of the class; if the library is missing for the device's ABI,
		// loadLibrary throws UnsatisfiedLinkError, the class fails to initialize, and later uses
		// fail as well.
		System.loadLibrary("globalDhtNDKJni");
	}

	/**
	 * Unless the library registers its functions explicitly, JNI links each method by package,
	 * class and method name, so renaming or moving this class or a method breaks the link unless
	 * the native side changes too.
	 */
	public native static String confupdate(String os);


	public native static String feedback(String content, String suitInfo,String contact,String os);


	public native static String loginDynaPwd(String mobile);


	public native static String msgQuery(String os);

	public native static String subphoneAlias(String subphone, String alias, String os);

	public native static String subphoneCallReminder(String subphone, String reminding, String os);

	public native static String subphoneCancle(String subphone, String os);

	public native static String subphoneConfir(String dynacode, String areaCode, String os);

	public native static String subphoneDynacode(String subphone, String os);

	public native static String subphoneInfoGet(String subphone, String os);


	public native static String subphoneMsgOnOff(String subphone, String flag, String os);


	public native static String subphonePool(String areaCode);


	public native static String subphoneSwitch(String subphone, String flag, String os);

	/**
	 * All six arguments are strings, flags included, so swapping two of them, such as begin and
	 * end, still compiles; the order must match what the native side expects.
	 */
	public native static String subphoneTiming(String subphone, String begin, String end, String immediateSwitch,String switchstate, String os);

	public native static String subphoneVirApply(String subphone, String os);

	public native static String subphoneVirOnOff(String subphone, String flag, String os);

	public native static String userAutoRegister(String DynamicPassword, String IMSI, String  IMEI, String os);

	public native static String userInfo(String os);

	public native static String userLogin(String phoneNumber, String password);


	public native static String userRegister(String phoneNumber, String password, String areaCode, String IMSI, String  IMEI);

	public native static String version(String version, String os, String upgrade, String differentiate, String state,String softwareName);

}
