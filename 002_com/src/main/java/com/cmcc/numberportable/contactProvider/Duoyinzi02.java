/*
 * Holds a fixed lookup table from single characters, written as Unicode escapes, to two
 * comma-separated lowercase Latin-letter spellings each. It follows the same format as the table
 * in Duoyinzi01 and is filled once, when the class is initialized.
 */
package com.cmcc.numberportable.contactProvider;

import java.util.HashMap;

public class Duoyinzi02 {
	/**
	 * Filled only by the static block below. Looking up any character that is not listed returns
	 * null, so callers must handle absence.
	 */
	public static final HashMap<String, String> duoyinzi2 = new HashMap<String, String>();
	static{
		// Every value in this table has exactly two alternatives, so splitting on "," always
		// yields two elements, in the order written.
		duoyinzi2.put("\u6c93", "da,ta");
		duoyinzi2.put("\u5fea", "song,zhong");
		duoyinzi2.put("\u602b", "fei,fu");
		duoyinzi2.put("\u606b", "dong,tong");
		duoyinzi2.put("\u60dd", "chang,tang");
		duoyinzi2.put("\u614a", "qian,qie");
		duoyinzi2.put("\u5c22", "wang,you");
		duoyinzi2.put("\u5b56", "ma,zi");
		duoyinzi2.put("\u5b71", "can,chan");
		duoyinzi2.put("\u8d63", "gan,gong");
		duoyinzi2.put("\u7118", "dao,tao");
		duoyinzi2.put("\u73f2", "hui,hun");
		duoyinzi2.put("\u8f97", "nian,zhan");
		duoyinzi2.put("\u6b96", "shi,zhi");
		duoyinzi2.put("\u5377", "juan,quan");
		duoyinzi2.put("\u65bc", "yu,wu");
		duoyinzi2.put("\u7085", "gui,jiong");
		duoyinzi2.put("\u7094", "gui,que");
		duoyinzi2.put("\u7095", "hang,kang");
		duoyinzi2.put("\u709c", "wei,hui");
		duoyinzi2.put("\u70ae", "bao,pao");
		duoyinzi2.put("\u70d9", "lao,luo");
		duoyinzi2.put("\u710c", "jun,qu");
		duoyinzi2.put("\u7187", "he,kao");
		duoyinzi2.put("\u71a8", "yu,yun");
		duoyinzi2.put("\u71e5", "sao,zao");
		duoyinzi2.put("\u6753", "biao,shao");
		duoyinzi2.put("\u6755", "di,duo");
		duoyinzi2.put("\u6749", "sha,shan");
		duoyinzi2.put("\u6777", "ba,pa");
		duoyinzi2.put("\u677b", "chou,niu");
		duoyinzi2.put("\u679e", "cong,zong");
		duoyinzi2.put("\u67c8", "ban,pan");
		duoyinzi2.put("\u67b8", "gou,ju");
		duoyinzi2.put("\u67b9", "bao,fu");
		duoyinzi2.put("\u6805", "shan,zha");
		duoyinzi2.put("\u67da", "you,zhu");
		duoyinzi2.put("\u67f4", "chai,zhai");
		duoyinzi2.put("\u681d", "gua,kuo");
		duoyinzi2.put("\u6867", "gui,hui");
		duoyinzi2.put("\u6841", "hang,heng");
		duoyinzi2.put("\u6838", "he,hu");
		duoyinzi2.put("\u6821", "jiao,xiao");
		duoyinzi2.put("\u6854", "jie,ju");
		duoyinzi2.put("\u6816", "qi,xi");
		duoyinzi2.put("\u68d3", "bei,bang");
		duoyinzi2.put("\u6911", "bei,pi");
		duoyinzi2.put("\u690e", "chui,zhui");
		duoyinzi2.put("\u695b", "hu,ku");
		duoyinzi2.put("\u68f1", "leng,ling");
	}
}
