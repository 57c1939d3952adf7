/*
 * Matches a dialed search string against a contact's name through its pinyin readings and reports
 * which name characters matched. isMatch first looks for the search string as a plain substring of
 * each comma-separated initials reading. If none contains it, isMatch walks each space-split
 * full-pinyin reading with getIndex, which consumes search characters from the front of successive
 * syllables. getIndex passes its results back only through the static fields index, skipCount and
 * sb, so isMatch resets the first two before each call and reads all three right after it. A
 * result is {"false"}, {reading, "2", indices} when the whole name is covered, or {reading, "1",
 * indices, count, offset} for a partial match.
 */
package com.cmcc.numberportable.utils;

import android.text.TextUtils;

import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.callrecord.MatchKongGe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 快速搜索
 */
public class MatchUtilBetter2 {
	/**
	 * Search characters consumed by the last getIndex call; isMatch compares it with the search
	 * length.
	 */
	static int index;
	/**
	 * Leading syllables getIndex dropped before its match succeeded; returned as the last entry of
	 * a partial full-pinyin match.
	 */
	static int skipCount;
	/**
	 * Matched positions as concatenated decimal digits, e.g. "01" for the first two syllables.
	 */
	static StringBuffer sb = null;
	private static String TAG = "ActivityCallList";

	public static String[] isMatch(String searchText, ContactSmart smart) {
		// Contacts with priority 2 never match.
		if (smart.getPriority() == 2) {
			return new String[] { "false" };
		} else {
			String pingYinString = smart.getQuanpin();
			String allName = smart.getName();
			String shouPinStr = smart.getShoupin();
			return isMatch(searchText, pingYinString, allName, shouPinStr);
		}
	}

	public static String[] isMatch(String searchText, String pingYinString,
			String allName, String shouPinStr) {
		if (TextUtils.isEmpty(searchText)) {
			return new String[] { "false" };
		}
		int allNameLength = allName.length();
		String[] pingYin = pingYinString.split(",");
		int numLength = searchText.length();// 搜索文本的长度
		String[] shouPinArr = shouPinStr.split(",");
		// Readings are paired by position, so extra entries in the longer of the two lists are
		// ignored.
		for (int j = 0; j < pingYin.length && j < shouPinArr.length; j++) {
			shouPinArr[j] = shouPinArr[j].replaceAll("\\s*", "");
			int shouPinLength = shouPinArr[j].length();
			int result = shouPinArr[j].indexOf(searchText);
			if (result != -1) {
				sb = new StringBuffer();
				// Names with no CJK ideograph and no digit are matched by MatchKongGe.LettersMatch
				// instead.
				if (isZiMu(allName)) {
					return MatchKongGe.LettersMatch(shouPinArr[j], searchText);
				}
				if (numLength == shouPinLength) {
					for (int i = 0; i < numLength; i++) {
						sb.append(i);
					}
					return new String[] { pingYin[j], "2", sb.toString() };
				} else {
					if (sb == null) {
						sb = new StringBuffer();
					}
					for (int i = 0; i < numLength; i++) {
						sb.append(i);
					}
					// For a partial initials match, the last two entries are the match length and
					// its offset; "zs" in "lzs" gives "01", "2" and "1".
					return new String[] { pingYin[j], "1", sb.toString(),
							sb.length() + "", result + "" };
				}

			}
		}

		for (int i = 0; i < pingYin.length; i++) {
			index = 0;
			skipCount = 0;
			String[] pinyinArr = pingYin[i].split(" ");
			getIndex(searchText, pinyinArr, allName);
			int mutiMatch = sb.length();
			// Only when getIndex consumed every search character is this reading a match.
			if (index == numLength) {
				int mutiMacthValue = 0;
				for (int n = 0; n < mutiMatch - 1; n++) {
					try {
						mutiMacthValue = Integer.valueOf(
								sb.substring((n + 1), (n + 2))).intValue()
								- Integer
										.valueOf(sb.substring((n), (n + 1)))
										.intValue();
					} catch (Exception e) {
						e.printStackTrace();
						mutiMacthValue = 0;
					}
					// The digits in sb must rise by one at a time, so "02" (second syllable
					// skipped) rejects the contact at once, without trying later readings.
					if (mutiMacthValue > 1) {
						return new String[] { "false" };
					}
				}
				// sb holds one entry per matched syllable, so a length equal to the name length
				// means every character is covered.
				if (mutiMatch == allNameLength) {
					return new String[] { pingYin[i], "2", sb.toString() };
				} else {
					return new String[] { pingYin[i], "1", sb.toString(),
							mutiMatch + "", skipCount + "" };
				}
			}
		}
		return new String[] { "false" };
	}

	/**
	 * 
	 *方法描述 判断组合名称是否只有字母
	 */
	private static boolean isZiMu(String allName) {
		// Returns true only when the name has no character in the U+4E00..U+9FA5 range and no
		// digit.
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher matcher = pattern.matcher(allName);
		boolean flg1 = matcher.find();
		pattern = Pattern.compile(".*\\d+.*");
		matcher = pattern.matcher(allName);
		boolean flg2 = matcher.matches();
		if (flg1 || flg2) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 *方法描述 搜索数字对应的拼音在组合名称中下标，并把下标存放到sb变量中
	 */
	public static void getIndex(String searchText, String[] pingYinString,
			String allName) {
		// Greedy walk: each syllable takes search characters from its front until one differs, and
		// the next syllable continues from that search position, held in countIn.
		int numLength = searchText.length();
		int num = 0;
		if (pingYinString == null) {
			num = 0;
		} else {
			num = pingYinString.length;
		}
		sb = new StringBuffer();
		int countIn = 0;
		for (int k = 0; k < num; k++) {
			String s = pingYinString[k];
			for (int i = countIn; i < numLength; i++) {
				String numberExtend = searchText.substring(i, i + 1);
				if (s == null) {
					break;
				}
				if (s.startsWith(numberExtend)) {
					countIn++;
					index++;
					s = s.substring(1, s.length());
					// Records each syllable once, even when several search characters fall inside
					// it.
					if (sb.indexOf(k + "") == -1) {
						sb.append(k);
					}
					continue;
				}
				if (k + 1 != num && pingYinString[k + 1] != null) {
					boolean nextNotMatch = (k + 1 == num)
							|| !(pingYinString[k + 1].startsWith(numberExtend));
					if (pingYinString[k].equals(s)
							|| (s.length() == 1 && nextNotMatch)) {
						// If a syllable took nothing, or has one letter left that the next
						// syllable cannot take, the first syllable of the current array is dropped
						// and matching restarts at search position 0 with a new sb; "zs" over [li,
						// zhang, san] drops "li", then yields sb "01", index 2, skipCount 1.
						index = 0;
						skipCount++;
						int cutLength = allName.length() - skipCount;
						// Gives up once the dropped syllables reach the name length; index is
						// already 0, so isMatch rejects this reading.
						if (cutLength < 1) {
							return;
						}
						// 跳过第一个拼音后重新匹配
						String[] cutPingYinsuo = new String[cutLength];
						for (int n = 1, in = 0; n < num
								&& in < cutPingYinsuo.length; n++, in++) {
							cutPingYinsuo[in] = pingYinString[n];

						}
						getIndex(searchText, cutPingYinsuo, allName);
						return;
					}
				}
				// Otherwise this syllable keeps its partial match and the next syllable tries the
				// same search character.
				break;
			}
		}
	}
}
