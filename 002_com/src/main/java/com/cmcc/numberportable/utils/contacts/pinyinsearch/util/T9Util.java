package com.cmcc.numberportable.utils.contacts.pinyinsearch.util;

import com.cmcc.numberportable.utils.contacts.pinyinsearch.model.PinyinSearchUnit;

/**
 * 拨号盘（T9）搜索：关键字的数字按键对应从某个字起连续各字的拼音（全拼或首字母）
 */
public class T9Util {

	public static boolean match(PinyinSearchUnit unit, String keyword) {
		unit.getMatchKeyword().setLength(0);
		if (keyword == null || keyword.length() == 0) {
			return false;
		}
		// The keyword is not lowercased, since it is expected to hold dial-pad digits.
		return SpellMatcher.match(unit, keyword, true);
	}

	/** 字母对应的拨号键，其他字符不变 */
	public static char toT9(char c) {
		// Lowercased first, so uppercase letters map to the same keys.
		c = Character.toLowerCase(c);
		if (c < 'a' || c > 'z') {
			return c;
		}
		// There is one digit per letter a to z, e.g. 's' gives '7' and 'z' gives '9'.
		return "22233344455566677778889999".charAt(c - 'a');
	}
}
