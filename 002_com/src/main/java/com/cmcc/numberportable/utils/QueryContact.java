package com.cmcc.numberportable.utils;

/**
 * 联系人搜索条件的分类：含符号、含汉字、拼音（字母）、数字
 */
public class QueryContact {

	/** 含有字母、数字、汉字以外的字符（符号） */
	public static boolean isContainFu(String key) {
		if (key == null) {
			return false;
		}
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			// Letters and digits of any script pass, so full-width or accented ones are not
			// treated as symbols.
			if (!Character.isLetterOrDigit(c) && !isCn(c)) {
				return true;
			}
		}
		return false;
	}

	/** 含有汉字 */
	public static boolean containCn(String key) {
		if (key == null) {
			return false;
		}
		for (int i = 0; i < key.length(); i++) {
			if (isCn(key.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** 全部是英文字母 */
	public static boolean isPinYin(String key) {
		// ASCII letters only. An empty string is false here and in isNumeric.
		return key != null && key.matches("[a-zA-Z]+");
	}

	/** 全部是数字 */
	public static boolean isNumeric(String key) {
		return key != null && key.matches("[0-9]+");
	}

	private static boolean isCn(char c) {
		// HAN covers CJK ideographs only. Chinese punctuation such as "，" falls outside it and
		// counts as a symbol.
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}
}
