/*
 * Holds a static lookup table that maps single Chinese characters with more than one reading to
 * their pinyin readings. The readings are written without tones and joined by commas. The table is
 * filled once, when the class initializes, and callers split each value on "," to get the separate
 * readings.
 */
package com.cmcc.numberportable.pinyin;

import java.util.HashMap;

/**
 * 多音字表，将每个字的多个音转换为以“,”分隔的元素，如：识字
 * ，就有"shi，zhi"，将来可以根据这个查出多个音，然后将其切分开
 * 。
 * 
 *
 */
public class Duoyinzi01 {
	/**
	 * Keys are one-character Strings, so a char must be converted before lookup. A character that
	 * is not listed returns null from get. The map is public and mutable.
	 */
	public static final HashMap<String, String> duoyinzi1 = new HashMap<String, String>();
	static {
		duoyinzi1.put("惮", "da,dan");
		duoyinzi1.put("孛", "bei,bo");
		duoyinzi1.put("贲", "ben,bi");
		duoyinzi1.put("贾", "gu,jia");
		duoyinzi1.put("赚", "zuan,zhuan");
		duoyinzi1.put("责", "ze,zhai");
		duoyinzi1.put("熟", "shou,shu");
		duoyinzi1.put("长", "chang,zhang");
		duoyinzi1.put("车", "che,ju");
		// Values can hold more than two readings: splitting "ga,ya,zha" yields three entries.
		duoyinzi1.put("轧", "ga,ya,zha");
		duoyinzi1.put("转", "zhuai,zhuan");
		duoyinzi1.put("旁", "pang,bang");
		duoyinzi1.put("戏", "hu,hui,xi");
		duoyinzi1.put("戌", "qu,xu");
		duoyinzi1.put("扁", "bian,pian");
		duoyinzi1.put("见", "jian,xian");
		duoyinzi1.put("觉", "jiao,jue");
		duoyinzi1.put("术", "shu,zhu");
		duoyinzi1.put("朴", "piao,po");
		duoyinzi1.put("焯", "chao,zhuo");
		duoyinzi1.put("柜", "gui,ju");
		duoyinzi1.put("柏", "bai,bo");
		duoyinzi1.put("查", "cha,zha");
		duoyinzi1.put("栎", "li,yue");
		duoyinzi1.put("祝", "zhu,zhou");
		duoyinzi1.put("禅", "chan,shan");
		duoyinzi1.put("摩", "ma,mo");
		duoyinzi1.put("殷", "yin,yan");
		duoyinzi1.put("思", "si,sai");
		duoyinzi1.put("恶", "e,wu");
		duoyinzi1.put("感", "gan,han");
		duoyinzi1.put("曾", "ceng,zeng");
		duoyinzi1.put("肋", "le,lei");
		duoyinzi1.put("肮", "ang,hang");
		duoyinzi1.put("育", "yu,yo");
		duoyinzi1.put("脉", "mai,mo");
		duoyinzi1.put("胖", "pang,pan");
		duoyinzi1.put("胺", "an,e");
		duoyinzi1.put("脯", "pu,fu");
		duoyinzi1.put("糁", "shen,san");
		duoyinzi1.put("乐", "le,yue");
		duoyinzi1.put("朝", "chao,zhao");
		duoyinzi1.put("石", "shi,dan");
		duoyinzi1.put("区", "ou,qu");
		duoyinzi1.put("乘", "sheng,cheng");
		duoyinzi1.put("系", "xi,ji");
		duoyinzi1.put("削", "xiao,xue");
		duoyinzi1.put("剥", "bo,bao");
		duoyinzi1.put("娜", "na,nuo");
		duoyinzi1.put("匙", "chi,shi");
		duoyinzi1.put("厂", "chang,an");
		duoyinzi1.put("券", "quan,xuan");
		duoyinzi1.put("臭", "chou,xiu");
	}
}
