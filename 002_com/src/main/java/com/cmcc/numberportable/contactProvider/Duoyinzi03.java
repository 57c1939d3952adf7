/*
 * Holds a fixed lookup table from single characters, written as Unicode escapes, to two
 * comma-separated lowercase Latin-letter spellings each. It uses the same format as the other two
 * tables and is filled once, when the class is initialized.
 */
package com.cmcc.numberportable.contactProvider;

import java.util.HashMap;

public class Duoyinzi03 {
	/**
	 * Keys are all distinct, but some values repeat across different keys, so the map cannot be
	 * inverted without losing entries.
	 */
	public static final HashMap<String, String> duoyinzi3 = new HashMap<String, String>();
	static{
		// Every value here holds exactly two alternatives. Characters absent from the table return
		// null from get.
		duoyinzi3.put("\u6942", "cha,zha");
		duoyinzi3.put("\u69ce", "cha,zha");
		duoyinzi3.put("\u6964", "cong,song");
		duoyinzi3.put("\u696f", "dun,shun");
		duoyinzi3.put("\u6977", "kai,jie");
		duoyinzi3.put("\u6939", "shen,zhen");
		duoyinzi3.put("\u69df", "bin,bing");
		duoyinzi3.put("\u69db", "jian,kan");
		duoyinzi3.put("\u6a21", "mo,mu");
		duoyinzi3.put("\u6a18", "cheng,tang");
		duoyinzi3.put("\u725f", "mou,mu");
		duoyinzi3.put("\u728d", "jian,qian");
		duoyinzi3.put("\u6566", "dui,dun");
		duoyinzi3.put("\u6581", "du,yi");
		duoyinzi3.put("\u6b38", "ai,ei");
		duoyinzi3.put("\u6b3b", "chua,xu");
		duoyinzi3.put("\u6b59", "she,xi");
		duoyinzi3.put("\u6633", "die,yi");
		duoyinzi3.put("\u667b", "an,yan");
		duoyinzi3.put("\u66b4", "bao,pu");
		duoyinzi3.put("\u66dd", "bao,pu");
		duoyinzi3.put("\u6c0f", "shi,zhi");
		duoyinzi3.put("\u6c13", "mang,meng");
		duoyinzi3.put("\u6332", "suo,sha");
		duoyinzi3.put("\u73a2", "fen,bin");
		duoyinzi3.put("\u73e9", "hang,heng");
		duoyinzi3.put("\u7422", "zuo,zhuo");
		duoyinzi3.put("\u5fd2", "te,tui");
		duoyinzi3.put("\u6206", "gang,zhuang");
		duoyinzi3.put("\u811a", "jiao,jue");
		duoyinzi3.put("\u814c", "yan,a");
		duoyinzi3.put("\u814a", "la,xi");
		duoyinzi3.put("\u8180", "bang,pang");
		duoyinzi3.put("\u81c2", "bei,bi");
		duoyinzi3.put("\u81d1", "er,nao");
		duoyinzi3.put("\u722a", "zhua,zhao");
		duoyinzi3.put("\u7684", "de,di");
		duoyinzi3.put("\u768b", "gao,hao");
		duoyinzi3.put("\u79cd", "zhong,chong");
		duoyinzi3.put("\u79d8", "bi,mi");
		duoyinzi3.put("\u79f0", "cheng,chen");
		duoyinzi3.put("\u7a3d", "ji,qi");
		duoyinzi3.put("\u94a5", "yao,yue");
		duoyinzi3.put("\u94bf", "dian,tian");
		duoyinzi3.put("\u94c5", "qian,yan");
		duoyinzi3.put("\u94db", "cheng,dang");
		duoyinzi3.put("\u94eb", "diao,yao");
		duoyinzi3.put("\u94e4", "ding,ting");
		duoyinzi3.put("\u94e3", "xi,xian");
		duoyinzi3.put("\u94fb", "wu,yu");
		duoyinzi3.put("\u9550", "gao,hao");
	}
}
