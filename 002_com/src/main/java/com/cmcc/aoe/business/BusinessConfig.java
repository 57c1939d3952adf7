/*
 * Holds one private static instance, a shared yyyyMMddHHmmss timestamp format, and private static
 * log path and context fields.
 */
package com.cmcc.aoe.business;

import android.content.Context;

import java.text.SimpleDateFormat;

public class BusinessConfig {
	private static BusinessConfig instance = new BusinessConfig();
	public static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	private BusinessConfig() {
	}

	private static String logPath = "";
	private static Context appContext = null;
}
