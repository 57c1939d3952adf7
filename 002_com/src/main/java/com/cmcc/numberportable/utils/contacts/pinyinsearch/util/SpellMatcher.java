package com.cmcc.numberportable.utils.contacts.pinyinsearch.util;

import com.cmcc.numberportable.utils.contacts.pinyinsearch.model.PinyinSearchUnit;

import java.util.List;

/**
 * 拼音逐字匹配，全键盘和拨号盘共用；匹配上时把对应的原文片段记入 matchKeyword
 */
class SpellMatcher {

	static boolean match(PinyinSearchUnit unit, String keyword, boolean t9) {
		// Parsing is lazy. An empty name parses to no units, so it is parsed again on each call
		// and never matches.
		if (unit.getPinyinUnits().isEmpty()) {
			PinyinUtil.parse(unit);
		}
		List<String[]> units = unit.getPinyinUnits();
		for (int start = 0; start < units.size(); start++) {
			int end = matchFrom(units, start, keyword, 0, t9);
			if (end >= 0) {
				// end is inclusive, hence +1. For "张三丰" and "sanf": start 1, end 2, and "三丰" is
				// recorded.
				unit.getMatchKeyword().append(unit.getBaseData(), start, end + 1);
				return true;
			}
		}
		return false;
	}

	/** 从第 i 个字起匹配 keyword[k..]，返回匹配到的最后一个字的下标，-1 为不匹配 */
	private static int matchFrom(List<String[]> units, int i, String keyword, int k, boolean t9) {
		if (i >= units.size()) {
			return -1;
		}
		// rest is never empty here, because recursion only happens while keyword chars remain.
		String rest = keyword.substring(k);
		for (String reading : units.get(i)) {
			String spell = t9 ? toT9(reading) : reading;
			if (spell.length() == 0) {
				continue;
			}
			// The rest of the keyword is the start of this reading, so the last char may be
			// spelled only in part, e.g. "zhangs" matches "张三".
			if (spell.startsWith(rest)) {
				return i;
			}
			// The whole reading is consumed; the remainder must match from the next char on.
			if (rest.startsWith(spell)) {
				int end = matchFrom(units, i + 1, keyword, k + spell.length(), t9);
				if (end >= 0) {
					return end;
				}
			}
			// Only the initial letter is used for this char, e.g. "zs" matches "张三".
			if (spell.charAt(0) == rest.charAt(0)) {
				if (rest.length() == 1) {
					return i;
				}
				int end = matchFrom(units, i + 1, keyword, k + 1, t9);
				if (end >= 0) {
					return end;
				}
			}
		}
		return -1;
	}

	/**
	 * Letters become key digits so that they can be compared with the typed digits.
	 */
	private static String toT9(String reading) {
		StringBuilder sb = new StringBuilder(reading.length());
		for (int i = 0; i < reading.length(); i++) {
			sb.append(T9Util.toT9(reading.charAt(i)));
		}
		return sb.toString();
	}
}
