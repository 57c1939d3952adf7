/*
 * Turns a string-array resource of name=number entries into ContactSmart records, each with two
 * search keys derived from the name by chinese2pinyin. That method transliterates the name one
 * character at a time and joins the pieces with a \2 separator. It passes the result through
 * Hanzi2Duoyin.duoyinziGroup and then converts both the full pinyin and its initials with
 * NumberPinyinHelper.toNumberPinyin.
 */
package com.cmcc.numberportable.util;

import android.content.Context;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.callrecord.ContactSmart;
import com.cmcc.numberportable.pinyin.Hanzi2Duoyin;
import com.cmcc.numberportable.pinyin.NumberPinyinHelper;
import com.dorvonor.contacts.matchv2.core.CoreJNI;

import java.util.ArrayList;

public class UsualUseNumbers {

	public static ArrayList<ContactSmart> getAllUsualUseNumbers(Context context){
		ArrayList<ContactSmart> contactSmarts = new ArrayList<ContactSmart>();
		String[] codes = context.getResources().getStringArray(R.array.code);
		for(String s:codes){
			// Each entry must contain "=", or index 1 throws ArrayIndexOutOfBoundsException; text
			// after a second "=" is dropped.
			String[] nameAndnumber = s.split("=");
			String name = nameAndnumber[0];
			String number = nameAndnumber[1];
			String[] pinyinNum = chinese2pinyin(name);
			ContactSmart contactSmart = new ContactSmart("0", name, number, number, pinyinNum[0], pinyinNum[1], -1);
			contactSmarts.add(contactSmart);
		}
		return contactSmarts;
	}
	
	public static String[] chinese2pinyin(String name){
		// Commas are turned into spaces before the per-character loop.
		String s = name.replaceAll(",", " ");
		StringBuilder sb = new StringBuilder();
		int inputLength = s.length();
		for (int i = 0; i < inputLength; i++) {
			char character = s.charAt(i);
			String str = Character.toString(s.charAt(i));

			// Hanzi2duoyin is tried first, and CoreJNI only when it returns null. The raw
			// character is kept when CoreJNI gives null or an empty string. Every piece is
			// followed by \2.
			String pinyin = Hanzi2Duoyin.Hanzi2duoyin(str);
			if (pinyin != null) {
				sb.append(pinyin + "\2");
				continue;
			}

			pinyin = CoreJNI.testHanziToPinyin(character);
			if (pinyin == null || pinyin.equals("")) {
				sb.append(str + "\2");
			} else {
				sb.append(pinyin + "\2");
			}
		}
		
		String temStr = Hanzi2Duoyin.duoyinziGroup(sb.toString()); // 这一行用来校正确定多音字
		temStr.replaceAll("\2", " ");

		String sbSimple = Hanzi2Duoyin.pinyinHeader(temStr); // 这一行用来得到拼音首字母

		String numPinyin = NumberPinyinHelper.toNumberPinyin(temStr);
		String numPinyinHeader = NumberPinyinHelper.toNumberPinyin(sbSimple);
		
		// Index 0 holds the numeric form of the full pinyin, and index 1 the numeric form of the
		// initials.
		return new String[]{numPinyin,numPinyinHeader};
	}
}
