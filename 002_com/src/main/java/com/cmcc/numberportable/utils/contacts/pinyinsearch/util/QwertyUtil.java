package com.cmcc.numberportable.utils.contacts.pinyinsearch.util;

import com.cmcc.numberportable.utils.contacts.pinyinsearch.model.PinyinSearchUnit;

/**
 * 全键盘搜索：关键字是名字的一段原文，或从某个字起连续各字的拼音（全拼或首字母，最后一字可只写前几个字母）
 */
public class QwertyUtil {

	public static boolean match(PinyinSearchUnit unit, String keyword) {
		// Cleared first, so after a failed match the buffer is empty.
		unit.getMatchKeyword().setLength(0);
		if (keyword == null || keyword.length() == 0) {
			return false;
		}
		String base = unit.getBaseData();
		// Case is ignored; the matched piece is copied from the name as written.
		int index = base.toLowerCase().indexOf(keyword.toLowerCase());
		if (index >= 0) {
			unit.getMatchKeyword().append(base, index, index + keyword.length());
			return true;
		}
		// The keyword is lowercased because every stored reading is lowercase.
		return SpellMatcher.match(unit, keyword.toLowerCase(), false);
	}
}
