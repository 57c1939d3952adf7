/*
 * Picks the most likely phone number out of free text. The text is split into runs of digits,
 * spaces and hyphens, and runs of 5 to 12 digits become candidates. They are scanned by tier:
 * 11-digit mobile numbers, then landlines with an area code, 7- or 8-digit local numbers, 12-digit
 * numbers starting with 0, and finally the first candidate. The first match in the highest tier
 * wins, even if a lower-tier number appears earlier in the text.
 */
package com.cmcc.numberportable.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理缓存的号码
 */
public class CacheNumberUtil {
	/**
	 * 从文本中获取对应的号码
	 */
	public static String getNumberFromText(String number) {

		ArrayList<String> phoneNumbers = new ArrayList<String>();

		// 将文本中除数字、空格和-以外的字符转换成a
		String regEx = "[^0-9  -]";
		// For "Call 138-0013-8000 now" the split gives an empty first element and "138-0013-8000",
		// which the loop below turns into "13800138000"; the input must not be null.
		number = number.replaceAll(regEx, "a");
		// 以a为正则表达式来划分数组
		String[] split = number.split("a+");

		// 将得到的文本数组放入一个ArrayList里面
		for (int i = 0; i < split.length; i++) {
			// 移除- 和空格
			String string = split[i].replaceAll("[  -]", "");
			// 判断是否为空格(SP)
			if (!string.replaceAll("[  ]", "").equals("")) {
				// 过滤长度过短或过长的数字
				if (!(string.length() < 5 || string.length() > 12)) {
					phoneNumbers.add(string);
				}
			}
		}

		// 处理手机号码 ~ 11位手机号，大大小小的运营商号码正则表达式
		String phoneNumberRegEx = "^((17[0-8])|(14[5-7])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

		Pattern phoneNumberPatter = Pattern.compile(phoneNumberRegEx);
		Matcher phoneNumberMatch = null;
		for (int i = 0; i < phoneNumbers.size(); i++) {

			// Mobile tier: "13800138000" has the prefix 138 and eight more digits, so it is
			// returned here before any landline is considered.
			if (phoneNumbers.get(i).length() == 11) {
				phoneNumberMatch = phoneNumberPatter.matcher(phoneNumbers.get(i));
				if (phoneNumberMatch.matches()) {
					number = phoneNumbers.get(i);
					return number;
				}
			}
		}

		// 处理常用的座机号
		String fixedPhoneNumberRegEx = "^((010|021|022|023|024|025|020|026|027|028|029|852)|(010|021|020|022|023|024|025|026|027|028|029|852))\\D?\\d{7,8}$";
		Pattern fixedPhoneNumberPtternRegEx = Pattern
				.compile(fixedPhoneNumberRegEx);
		Matcher fixedPhoneNumberMatcher = null;

		// 其它地方座机
		String elsePlaceFixedPhoneNumberRegEx = "(^((0[3-9][1-9]{2})|(0[3-9][1-9]2))\\D?\\d{7,8}$)";
		Pattern elsePlaceFixedPhoneNumberPtternRegEx = Pattern
				.compile(elsePlaceFixedPhoneNumberRegEx);
		Matcher elsePlaceFixedPhoneNumberMatch = null;

		for (int i = 0; i < phoneNumbers.size(); i++) {
			fixedPhoneNumberMatcher = fixedPhoneNumberPtternRegEx
					.matcher(phoneNumbers.get(i));
			// Area-code tier: "010-12345678" arrives as "01012345678", fails the mobile test and
			// matches 010 plus eight digits. For each candidate the listed city codes are tried
			// first, then other codes starting 0 followed by 3 to 9.
			if (fixedPhoneNumberMatcher.matches()) {
				number = phoneNumbers.get(i);
				return number;
			} else {
				elsePlaceFixedPhoneNumberMatch = elsePlaceFixedPhoneNumberPtternRegEx
						.matcher(phoneNumbers.get(i));

				if (elsePlaceFixedPhoneNumberMatch.matches()) {
					number = phoneNumbers.get(i);
					return number;
				}
			}
		}

		// 处理没有区号的7位或八位的座机号
		String noAreaCodeFixNumberRegEx = "^[0-9]{7,8}$";
		Pattern noAreaCodeFixNumberPtternRegEx = Pattern
				.compile(noAreaCodeFixNumberRegEx);
		Matcher noAreaCodeFixNumberMatch = null;
		for (int i = 0; i < phoneNumbers.size(); i++) {
			noAreaCodeFixNumberMatch = noAreaCodeFixNumberPtternRegEx
					.matcher(phoneNumbers.get(i));

			if (noAreaCodeFixNumberMatch.matches()) {
				number = phoneNumbers.get(i);
				return number;
			}
		}

		// 处理以0开头的12位号码
		for (int i = 0; i < phoneNumbers.size(); i++) {
			// charAt(0) cannot fail here because every candidate has at least five characters.
			if (phoneNumbers.get(i).charAt(0) == '0'
					&& phoneNumbers.get(i).length() == 12) {
				number = phoneNumbers.get(i);
				return number;
			}
		}

		// Fallback: a 6-digit "123456" fits no tier and is returned as the first candidate; null
		// comes back when the text had no run of 5 to 12 digits.
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			if (phoneNumbers.get(0).length() < 5
					|| phoneNumbers.get(0).length() > 12) {
				return null;
			} else
				return phoneNumbers.get(0);
		}
		return null;
	}
}
