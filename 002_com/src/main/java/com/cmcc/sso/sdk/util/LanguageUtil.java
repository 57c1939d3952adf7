package com.cmcc.sso.sdk.util;

import java.util.Locale;

/**
 * Language of the device: ResString switches its strings to Chinese when isChinese() is true.
 */
public class LanguageUtil {
	public static boolean isChinese() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}
}
