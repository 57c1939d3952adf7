/*
 * Static screen metrics shared across the process; nothing here fills them, so they read 0 until
 * other code assigns them.
 */
package com.cmcc.numberportable.bean;

/**
 * 设备参数信息
 */
public class DeviceDensity {
	/**
	 * 屏幕像素密度
	 */
	public static float DENSITY;

	public static float DPI;

	public static int SCREEN_WIDTH = 0;

	public static int SCREEN_HEIGHT = 0;

	public static String print() {
		return "DeviceDensity: " + "\nDENSITY = " + DENSITY + "\nDPI = " + DPI
				+ "\nSCREEN_WIDTH = " + SCREEN_WIDTH + "\nSCREEN_HEIGHT = "
				+ SCREEN_HEIGHT + "}";
	}

}
