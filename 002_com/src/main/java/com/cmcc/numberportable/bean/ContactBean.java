package com.cmcc.numberportable.bean;

import com.cmcc.numberportable.pinyin.NumberPinyinHelper;
import com.cmcc.numberportable.pinyin.Hanzi2Duoyin;
import com.dorvonor.contacts.matchv2.core.CoreJNI;

public class ContactBean {
	public String contactId = "";
	public String name = "";
	public String number = "";
	public String originalNumber = "";
	public String pingyin = "";
	public int photoId = 0;
	public String sbSimple = "";
	public String numPinyin = "";
	public String spy = "";
	public String numPinyinHeader = "";

	public String chinese2pinyin(String capital) {
		String source = capital.replaceAll(",", " ");
		StringBuilder sb = new StringBuilder();
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char value = source.charAt(i);
			String temp = Character.toString(value);
			String spelling = Hanzi2Duoyin.Hanzi2duoyin(temp);
			if (spelling != null) {
				sb.append(spelling + "\u0002");
			} else {
				String llspell = CoreJNI.getHanzi2Pinyin(value);
				if (llspell == null || llspell.equals("")) {
					spelling = temp;
					sb.append(spelling + "\u0002");
				} else {
					spelling = llspell;
					sb.append(spelling + "\u0002");
				}
			}
		}
		String strPinyin = Hanzi2Duoyin.duoyinziGroup(sb.toString());
		pingyin = strPinyin.replaceAll("\u0002", " ");
		sbSimple = Hanzi2Duoyin.pinyinHeader(strPinyin);
		
		numPinyin = NumberPinyinHelper.toNumberPinyin(strPinyin);
		numPinyinHeader = NumberPinyinHelper.toNumberPinyin(sbSimple);
		
		return pingyin.toLowerCase();
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		ContactBean contactBean = (ContactBean)o;
		return name.equals(contactBean.name);
	}
}
