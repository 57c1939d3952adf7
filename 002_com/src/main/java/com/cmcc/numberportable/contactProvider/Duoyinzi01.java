/*
 * Holds a fixed lookup table from single characters, written as Unicode escapes, to a
 * comma-separated list of their lowercase Latin-letter spellings. Each entry lists two or three
 * alternatives, and the table is filled once, when the class is initialized.
 */
package com.cmcc.numberportable.contactProvider;

import java.util.HashMap;

public class Duoyinzi01 {
	/**
	 * Filled by the static block on first use of the class. get returns null for any character not
	 * listed, and a caller would split the value on "," to get the separate alternatives.
	 */
	public static final HashMap<String, String> duoyinzi1 = new HashMap<String, String>();
	static{
		// Each key is exactly one character; the order of the alternatives in a value is kept as
		// written, and a repeated key would keep only the last value put.
		duoyinzi1.put("\u60ee", "da,dan");
		duoyinzi1.put("\u5b5b", "bei,bo");
		duoyinzi1.put("\u8d32", "ben,bi");
		duoyinzi1.put("\u8d3e", "gu,jia");
		duoyinzi1.put("\u8d5a", "zuan,zhuan");
		duoyinzi1.put("\u8d23", "ze,zhai");
		duoyinzi1.put("\u719f", "shou,shu");
		duoyinzi1.put("\u957f", "chang,zhang");
		duoyinzi1.put("\u8f66", "che,ju");
		duoyinzi1.put("\u8f67", "ga,ya,zha");
		duoyinzi1.put("\u8f6c", "zhuai,zhuan");
		duoyinzi1.put("\u65c1", "pang,bang");
		duoyinzi1.put("\u620f", "hu,hui,xi");
		duoyinzi1.put("\u620c", "qu,xu");
		duoyinzi1.put("\u6241", "bian,pian");
		duoyinzi1.put("\u89c1", "jian,xian");
		duoyinzi1.put("\u89c9", "jiao,jue");
		duoyinzi1.put("\u672f", "shu,zhu");
		duoyinzi1.put("\u6734", "piao,po");
		duoyinzi1.put("\u712f", "chao,zhuo");
		duoyinzi1.put("\u67dc", "gui,ju");
		duoyinzi1.put("\u67cf", "bai,bo");
		duoyinzi1.put("\u67e5", "cha,zha");
		duoyinzi1.put("\u680e", "li,yue");
		duoyinzi1.put("\u795d", "zhu,zhou");
		duoyinzi1.put("\u7985", "chan,shan");
		duoyinzi1.put("\u6469", "ma,mo");
		duoyinzi1.put("\u6bb7", "yin,yan");
		duoyinzi1.put("\u601d", "si,sai");
		duoyinzi1.put("\u6076", "e,wu");
		duoyinzi1.put("\u611f", "gan,han");
		duoyinzi1.put("\u66fe", "ceng,zeng");
		duoyinzi1.put("\u808b", "le,lei");
		duoyinzi1.put("\u80ae", "ang,hang");
		duoyinzi1.put("\u80b2", "yu,yo");
		duoyinzi1.put("\u8109", "mai,mo");
		duoyinzi1.put("\u80d6", "pang,pan");
		duoyinzi1.put("\u80fa", "an,e");
		duoyinzi1.put("\u812f", "pu,fu");
		duoyinzi1.put("\u7cc1", "shen,san");
		duoyinzi1.put("\u4e50", "le,yue");
		duoyinzi1.put("\u671d", "chao,zhao");
		duoyinzi1.put("\u77f3", "shi,dan");
		duoyinzi1.put("\u533a", "ou,qu");
		duoyinzi1.put("\u4e58", "sheng,cheng");
		duoyinzi1.put("\u7cfb", "xi,ji");
		duoyinzi1.put("\u524a", "xiao,xue");
		duoyinzi1.put("\u5265", "bo,bao");
		duoyinzi1.put("\u5a1c", "na,nuo");
		duoyinzi1.put("\u5319", "chi,shi");
		duoyinzi1.put("\u5382", "chang,an");
		duoyinzi1.put("\u5238", "quan,xuan");
		duoyinzi1.put("\u81ed", "chou,xiu");
	}
}
