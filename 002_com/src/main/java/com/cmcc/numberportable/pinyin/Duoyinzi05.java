/*
 * Holds a static lookup table from single Chinese characters to their possible pinyin readings,
 * filled once when the class is first loaded. Each value is a comma-separated list of lowercase
 * syllables without tone marks, with two to four readings per entry here. Callers read the public
 * map directly, and nothing here stops other code from adding, replacing or removing entries after
 * load.
 */
package com.cmcc.numberportable.pinyin;

import java.util.HashMap;

/**
 * 多音字
 */
public class Duoyinzi05 {
	/**
	 * Keys are one-character strings, and HashMap.get returns null for any character not listed,
	 * so a lookup must handle that case. Values must be split on commas to get separate readings;
	 * for example, "gui,jun,qiu" yields three.
	 */
	public static final HashMap<String, String> duoyinzi5 = new HashMap<String, String>();
	static {
		duoyinzi5.put("\u8233", "zhou,zhu");
		duoyinzi5.put("笮", "ze,zuo");
		duoyinzi5.put("\u7b74", "jia,ce");
		duoyinzi5.put("筠", "jun,yun");
		duoyinzi5.put("\u7b84", "bi,pai");
		duoyinzi5.put("篹", "zuan,zhuan");
		duoyinzi5.put("\u7c67", "ju,qu");
		duoyinzi5.put("冯", "feng,ping");
		duoyinzi5.put("谷", "gu,yu");
		duoyinzi5.put("角", "jiao,jue");
		duoyinzi5.put("觜", "zi,zui");
		duoyinzi5.put("重", "zhong,chong");
		duoyinzi5.put("卜", "bu,bo");
		duoyinzi5.put("辟", "bi,pi");
		duoyinzi5.put("厌", "yan,ya");
		duoyinzi5.put("厕", "ce,si");
		duoyinzi5.put("酦", "fa,po");
		duoyinzi5.put("厦", "xia,sha");
		duoyinzi5.put("酾", "shai,shi");
		duoyinzi5.put("\u8c89", "hao,he");
		duoyinzi5.put("\u8d84", "ju,qie");
		duoyinzi5.put("趣", "qu,cu");
		duoyinzi5.put("趵", "bao,bo");
		duoyinzi5.put("\u8dde", "li,luo");
		duoyinzi5.put("免", "mian,wen");
		// With three readings here and three for 食, a string holding both characters would have 3
		// × 3 = 9 combinations if each list were fully expanded.
		duoyinzi5.put("龟", "gui,jun,qiu");
		duoyinzi5.put("\u8e21", "juan,quan");
		duoyinzi5.put("\u8e26", "qi,yi");
		duoyinzi5.put("蹊", "qi,xi");
		duoyinzi5.put("蹢", "zhi,di");
		duoyinzi5.put("蹴", "cu,jiu");
		duoyinzi5.put("蹲", "dun,cun");
		duoyinzi5.put("躅", "zhu,zhuo");
		duoyinzi5.put("划", "hua,huai");
		duoyinzi5.put("刨", "bao,pao");
		duoyinzi5.put("刹", "sha,cha");
		duoyinzi5.put("\u931e", "chun,dui");
		duoyinzi5.put("\u939e", "bi,pi");
		duoyinzi5.put("\u5261", "shan,yan");
		duoyinzi5.put("靓", "jing,liang");
		duoyinzi5.put("食", "si,shi,yi");
		duoyinzi5.put("\u9932", "ai,he");
		duoyinzi5.put("\u9c85", "ba,bo");
		duoyinzi5.put("\u9c91", "gui,hua,xie");
		duoyinzi5.put("\u527f", "chao,jiao");
		duoyinzi5.put("\u9cad", "qing,zheng");
		duoyinzi5.put("\u9cdc", "gui,jue");
		duoyinzi5.put("露", "lou,lu");
		duoyinzi5.put("隽", "jun,juan");
		duoyinzi5.put("雀", "que,qiao");
		duoyinzi5.put("雇", "gu,hu");
		duoyinzi5.put("\u98c2", "liao,liu");
		duoyinzi5.put("革", "ge,ji");
		duoyinzi5.put("\u9798", "qiao,shao");
		duoyinzi5.put("魄", "po,bo,tuo");
		duoyinzi5.put("亟", "ji,qi");
		duoyinzi5.put("\u9b32", "ge,li");
		duoyinzi5.put("麃", "biao,pao");
		duoyinzi5.put("麇", "jun,qun");
		// This value splits into four readings, the most any value in this table holds; 参 and 说
		// have four as well.
		duoyinzi5.put("那", "na,ne,nei,nuo");
		duoyinzi5.put("邪", "xie,ye");
		duoyinzi5.put("阿", "a,e");
		duoyinzi5.put("陂", "bei,pi,po");
		duoyinzi5.put("黵", "dan,zhan");
		duoyinzi5.put("鼌", "chao,zhao");
		duoyinzi5.put("阽", "dian,yan");
		duoyinzi5.put("陆", "lu,liu");
		duoyinzi5.put("\ufa0d", "gu,hu");
		duoyinzi5.put("\u888c", "pao,bao");
		duoyinzi5.put("陌", "mo,mai");
		duoyinzi5.put("\u7fac", "xian,qian");
		duoyinzi5.put("羙", "mei,gao");
		duoyinzi5.put("郇", "huan,xun");
		duoyinzi5.put("降", "jiang,xiang");
		duoyinzi5.put("都", "dou,du");
		duoyinzi5.put("陶", "tao,yao");
		duoyinzi5.put("\u9697", "wei,kui");
		duoyinzi5.put("\u9142", "cuo,zhan");
		duoyinzi5.put("兹", "ci,zi");
		duoyinzi5.put("卬", "ang,yang");
		duoyinzi5.put("内", "na,nei");
		duoyinzi5.put("冒", "mao,mo");
		duoyinzi5.put("助", "zhu,chu");
		duoyinzi5.put("劲", "jin,jing");
		duoyinzi5.put("勒", "le,lei");
		duoyinzi5.put("会", "hui,kuai");
		duoyinzi5.put("仇", "chou,qiu");
		duoyinzi5.put("什", "shen,shi");
		duoyinzi5.put("仡", "ge,yi");
		duoyinzi5.put("仔", "zai,zi");
		// Readings are not kept in alphabetical order. 卬 lists ang before yang, while this entry
		// lists yang first, so code that picks a reading by position gets different results for
		// the two.
		duoyinzi5.put("仰", "yang,ang");
		duoyinzi5.put("\u4f27", "cang,chen");
		duoyinzi5.put("传", "chuan,zhuan");
		duoyinzi5.put("仿", "fang,pang");
		duoyinzi5.put("价", "jia,jie");
		duoyinzi5.put("似", "shi,si");
		duoyinzi5.put("\u4f41", "ai,yi");
		duoyinzi5.put("伯", "ba,bai,bo");
		duoyinzi5.put("伴", "ban,pan");
		duoyinzi5.put("伺", "ci,si");
		duoyinzi5.put("\u4f43", "tian,dian");
		duoyinzi5.put("佛", "fo,fu");
		duoyinzi5.put("\u4f3d", "ga,jia,qie");
		duoyinzi5.put("侧", "ce,ze,zhai");
		duoyinzi5.put("侗", "tong,dong");
		duoyinzi5.put("\u4f74", "er,nai");
		duoyinzi5.put("侥", "yao,jiao");
		duoyinzi5.put("便", "bian,pian");
		duoyinzi5.put("\u4fdb", "mian,fu");
		duoyinzi5.put("俩", "liang,lia");
		duoyinzi5.put("俟", "si,qi");
		duoyinzi5.put("\u4fbb", "tui,tuo");
		duoyinzi5.put("倘", "tang,chang");
		duoyinzi5.put("\u4ff6", "chu,ti");
		duoyinzi5.put("倞", "jing,liang");
		duoyinzi5.put("倩", "qian,qing");
		duoyinzi5.put("\u5072", "sai,si");
		duoyinzi5.put("\u5048", "jie,ji");
		duoyinzi5.put("假", "jia,xia");
		duoyinzi5.put("偻", "lou,lu");
		duoyinzi5.put("\u50ee", "tong,zhuang");
		duoyinzi5.put("单", "chan,dan,shan");
		duoyinzi5.put("卒", "cu,zu");
		duoyinzi5.put("南", "nan,na");
		duoyinzi5.put("县", "xian,xuan");
		duoyinzi5.put("参", "can,cen,san,shen");
		duoyinzi5.put("亡", "wang,wu");
		duoyinzi5.put("亲", "qin,qing");
		duoyinzi5.put("亹", "men,wei");
		duoyinzi5.put("识", "shi,zhi");
		duoyinzi5.put("说", "shuo,shui,xue,tuo");
		duoyinzi5.put("调", "diao,tiao,zhou");
		duoyinzi5.put("读", "du,dou");
		duoyinzi5.put("谁", "shui,shei");
		duoyinzi5.put("谜", "mei,mi");

		// These entries after the blank line go into the same map; the gap does not start a
		// separate table.
		duoyinzi5.put("发", "fa,fei");
		duoyinzi5.put("艾", "ai,yi");
		duoyinzi5.put("艿", "nai,reng");
		duoyinzi5.put("芍", "shao,que");
		duoyinzi5.put("\u8298", "bi,pi");
		duoyinzi5.put("芾", "fei,fu");
		duoyinzi5.put("\u82a5", "jie,gai");
	}
}
