package com.cmcc.numberportable.utils.contacts.pinyinsearch.util;

import android.icu.text.Transliterator;

import com.cmcc.numberportable.pinyin.Hanzi2Duoyin;
import com.cmcc.numberportable.utils.contacts.pinyinsearch.model.PinyinSearchUnit;

import java.util.List;

/**
 * 汉字转拼音：多音字取多音字表的全部读音，其余汉字取系统的汉字-拉丁转写
 */
public class PinyinUtil {
	/**
	 * Created on the first hanzi missing from the polyphone table, then shared by every caller
	 * under the class lock.
	 */
	private static Transliterator sHanLatin;

	public static void parse(PinyinSearchUnit unit) {
		List<String[]> units = unit.getPinyinUnits();
		// Cleared first so that parsing again replaces the readings instead of appending to them.
		units.clear();
		String base = unit.getBaseData();
		for (int i = 0; i < base.length(); i++) {
			char c = base.charAt(i);
			if (isHanzi(c)) {
				units.add(hanziPinyin(c));
			} else {
				// Entry i always belongs to char i of baseData; getSortKey and SpellMatcher index
				// both lists with the same i.
				units.add(new String[] { String.valueOf(c).toLowerCase() });
			}
		}
	}

	/**
	 * 各字的第一个读音，汉字读音前后以空格分开，如“张三a”为“zhang san a”
	 */
	public static String getSortKey(PinyinSearchUnit unit) {
		StringBuilder sb = new StringBuilder();
		String base = unit.getBaseData();
		List<String[]> units = unit.getPinyinUnits();
		// Expects parse to have run; with no units the key is "".
		for (int i = 0; i < units.size(); i++) {
			boolean han = isHanzi(base.charAt(i));
			// Each hanzi reading is set off by spaces, but neighbouring non-hanzi chars run
			// together, e.g. "ab张" gives "ab zhang".
			if (han && sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
				sb.append(' ');
			}
			sb.append(units.get(i)[0]);
			if (han) {
				sb.append(' ');
			}
		}
		return sb.toString().trim();
	}

	static boolean isHanzi(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	private static String[] hanziPinyin(char c) {
		String readings = Hanzi2Duoyin.Hanzi2duoyin(String.valueOf(c));
		if (readings != null) {
			// The table lists the readings separated by commas, and every reading is kept for
			// matching.
			return readings.split(",");
		}
		// Both creating and using the shared transliterator happen under the class lock, so
		// concurrent parses do not use it at the same time.
		synchronized (PinyinUtil.class) {
			if (sHanLatin == null) {
				sHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
			}
			return new String[] { sHanLatin.transliterate(String.valueOf(c)).trim() };
		}
	}
}
