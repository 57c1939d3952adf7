/*
 * Returns how many messages from a number were intercepted, after stripping one leading country or
 * service prefix so the number matches the map's keys.
 */
package com.cmcc.numberportable.utils;

import com.cmcc.numberportable.intercept.InterceptProvider;

import java.util.HashMap;

public class SpamSmsUtil {

	public static Integer getSpamMessageCount(String number, InterceptProvider mProvider) {

		number = number.replaceFirst(
				"^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])",
				"");
		HashMap<String, Integer> map = mProvider.getNumberInterceptCount();
		Integer count = map.get(number);
		// A number absent from the map counts as 0.
		if (count == null) {
			count = 0;
		}
		return count;
	}

}
