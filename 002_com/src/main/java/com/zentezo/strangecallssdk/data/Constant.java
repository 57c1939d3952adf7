package com.zentezo.strangecallssdk.data;

/**
 * SDK常量
 */
public class Constant {

	/**
	 * Sent with CHANNEL and VERSION in every user action report.
	 */
	public static final String CLIENT_ID = "4";

	/** 渠道 */
	public static final String CHANNEL = "mcontact_hy_htxl_sdk_android";

	/** SDK版本 */
	public static final String VERSION = "1.0.7";

	public static final String JSONRPC = "2.0";

	/**
	 * When false, StrangeLog prints nothing.
	 */
	public static boolean IS_DEBUG = false;

	/** 是否使用位置信息 */
	public static boolean US_LOC = true;

	/** 百度定位是否打开GPS */
	public static boolean US_GPS = true;

	/** 宿主是否集成百度定位SDK，未集成时走系统GPS */
	public static boolean isHaveBaiDuMapSDK = false;

	/** 是否使用备用服务地址 */
	public static boolean IS_PLUS_ONE = false;

}
