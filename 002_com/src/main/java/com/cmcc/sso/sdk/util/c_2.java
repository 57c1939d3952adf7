package com.cmcc.sso.sdk.util;

import java.util.Locale;

/**
 * Language of the device: ResString switches its strings to Chinese when a() is true.
 */
public class c_2 {
	public static boolean a() {
		// Only the language part counts, so zh_CN and zh_TW both give true.
		return "zh".equals(Locale.getDefault().getLanguage());
	}
}
