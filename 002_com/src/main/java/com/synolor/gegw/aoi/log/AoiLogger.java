package com.synolor.gegw.aoi.log;

/**
 * Debug output of the protocol codec.
 */
public class AoiLogger {

	/**
	 * False by default. When true, debug lines go to standard output.
	 */
	public static boolean enabled = false;

	public static void debug(String msg) {
		if (enabled) {
			System.out.println("AOI " + msg);
		}
	}
}
