package com.cmcc.aoe.business;

import android.text.TextUtils;

/**
 * Business reports of the notification screens: a report line is the fields joined by "|",
 * sending appends it, with the app id and token, to the report log that the gateway LOG upload
 * carries.
 */
public class ReportHelper {

	/**
	 * Any null field makes the whole report "". Example: ("a", "b") gives "a|b".
	 */
	public static String buildReport(String... fields) {
		for (String f : fields) {
			if (f == null) {
				return "";
			}
		}
		return TextUtils.join("|", fields);
	}

	public static boolean sendReport(String appId, String token, String report) {
		// The line written is "appId,token,report". The result is whether the append succeeded.
		return ReportLogFiles.appendToIndex(appId + "," + token + "," + report);
	}
}
