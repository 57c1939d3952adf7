package com.cmcc.numberportable.pinyin;

/**
 * 拼音转为拨号键数字（abc=2 … wxyz=9），分隔符等其他字符不变，用于拨号盘搜索
 */
public class NumberPinyinHelper {

	public static String toNumberPinyin(String pinyin) {
		if (pinyin == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pinyin.length());
		for (int i = 0; i < pinyin.length(); i++) {
			char c = Character.toLowerCase(pinyin.charAt(i));
			if (c >= 'a' && c <= 'z') {
				sb.append("22233344455566677778889999".charAt(c - 'a'));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
