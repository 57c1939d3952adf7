/*
 * Holds a lookup table from single Chinese characters to their possible pinyin readings, stored as
 * one comma-separated string per character. The static initializer fills the map once, when the
 * class is first used. Hanzi2Duoyin.Hanzi2duoyin reads it as the sixth and last table, only after
 * tables 01 to 05 have returned null or an empty string for the same key. Hanzi2Duoyin.releaseMap
 * clears it, and nothing here refills it, so later lookups return null while the class stays
 * loaded.
 */
package com.cmcc.numberportable.pinyin;

import java.util.HashMap;

/*
 * 多音字拼音表06
 * */
public class Duoyinzi06 {
	/**
	 * final fixes only the reference, not the contents. Any caller's get, put or clear acts on
	 * this one shared map. The static block below runs before any other class can read the field,
	 * so readers never see it half-filled before first use.
	 */
	public static final HashMap<String, String> duoyinzi6 = new HashMap<String, String>();

	static {
		// Keys are one-character strings, so Hanzi2duoyin finds a match only when it is passed
		// exactly one character. Values list readings in order, separated by commas with no
		// spaces. duoyinziGroup splits them on a bare comma, so a stray space would become part of
		// a reading.
		duoyinzi6.put("\u82b4", "wu,hu");
		duoyinzi6.put("\u82e3", "ju,qu");
		duoyinzi6.put("\u82a7", "xu,zhu");
		duoyinzi6.put("\u82ab", "yan,yuan");
		duoyinzi6.put("\u82e6", "ku,gu");
		duoyinzi6.put("\u8304", "qie,jia");
		duoyinzi6.put("\u82f4", "ju,zu");
		duoyinzi6.put("\u82e5", "ruo,re");
		duoyinzi6.put("\u82d5", "shao,tiao");
		duoyinzi6.put("\u8308", "ci,zi");
		duoyinzi6.put("\u8364", "hun,xun");
		duoyinzi6.put("\u8360", "ji,qi");
		duoyinzi6.put("\u8368", "xun,qian");
		duoyinzi6.put("\u831c", "xi,qian");
		duoyinzi6.put("\u835b", "rao,yao");
		duoyinzi6.put("\u8351", "yi,ti");
		duoyinzi6.put("\u8365", "ying,xing");
		duoyinzi6.put("\u831d", "zhi,chai");
		duoyinzi6.put("\u83a9", "fu,piao");
		duoyinzi6.put("\u839e", "wan,guan");
		duoyinzi6.put("\u83a8", "lang,liang");
		duoyinzi6.put("\u83ab", "mo,mu");
		duoyinzi6.put("\u838e", "suo,sha");
		duoyinzi6.put("\u8398", "shen,xin");
		duoyinzi6.put("\u837c", "shu,tu");
		duoyinzi6.put("\u83c6", "cuan,zou");
		duoyinzi6.put("\u83c0", "wan,yu");
		duoyinzi6.put("\u846d", "jia,xia");
		// A three-reading value multiplies the combinations that duoyinziGroup builds: this entry
		// next to a two-reading character gives 3 × 2 = 6 joined readings.
		duoyinzi6.put("\u843d", "luo,lao,la");
		duoyinzi6.put("\u845a", "ren,shen");
		duoyinzi6.put("\u84c2", "mi,ming");
		duoyinzi6.put("\u84fc", "liao,lu");
		duoyinzi6.put("\u8513", "man,wan");
		duoyinzi6.put("\u851a", "wei,yu");
		duoyinzi6.put("\u8543", "bo,fan");
		duoyinzi6.put("\u8549", "jiao,qiao");
		duoyinzi6.put("\u8584", "bao,bo");
		duoyinzi6.put("\u85cf", "cang,zang");
		duoyinzi6.put("\u85c9", "ji,jie");
		duoyinzi6.put("\u5c6f", "tun,zhun");
		duoyinzi6.put("\u5f77", "fang,pang");
		duoyinzi6.put("\u5f97", "de,dei");
		// duoyinziGroup keeps reading order. This value followed by the de,dei entry above expands
		// to hai+de, hai+dei, huan+de, huan+dei. Each pair is joined by the 0x02 separator, and
		// the four combinations are separated by commas.
		duoyinzi6.put("\u8fd8", "hai,huan");
		duoyinzi6.put("\u8fd9", "zhe,zhei");
		duoyinzi6.put("\u8feb", "po,pai");
		duoyinzi6.put("\u9057", "yi,wei");
		duoyinzi6.put("\u5c06", "jiang,qiang");
		duoyinzi6.put("\u5c09", "wei,yu");
		duoyinzi6.put("\u5927", "da,dai");
		duoyinzi6.put("\u592d", "yao,ao");
		duoyinzi6.put("\u592f", "ben,hang");
		duoyinzi6.put("\u5939", "jia,ga");
		duoyinzi6.put("\u5947", "qi,ji");
		duoyinzi6.put("\u5951", "qi,xie");
		duoyinzi6.put("\u5958", "zang,zhuang");
		duoyinzi6.put("\u5962", "she,sha");
		duoyinzi6.put("\u5dee", "cha,chai,ci");
		duoyinzi6.put("\u5f39", "dan,tan");
		duoyinzi6.put("\u5f3a", "qiang,jiang");
		duoyinzi6.put("\u5f04", "long,nong");
		duoyinzi6.put("\u5e7f", "guang,an");
		duoyinzi6.put("\u5e95", "de,di");
		duoyinzi6.put("\u5ea6", "duo,du");
		duoyinzi6.put("\u5eb6", "shu,zhu");
		duoyinzi6.put("\u5ec6", "gui,hui,wei");
		duoyinzi6.put("\u5ed1", "jin,qin");
		duoyinzi6.put("\u5f52", "gui,kui");
		duoyinzi6.put("\u5e31", "chou,dao");
		duoyinzi6.put("\u5e62", "chuang,zhuang");
		duoyinzi6.put("\u53ed", "ba,pa");
		duoyinzi6.put("\u53e8", "dao,tao");
		duoyinzi6.put("\u53e5", "gou,ju");
		duoyinzi6.put("\u53f6", "ye,xie,she");
		duoyinzi6.put("\u5416", "a,ya");
		duoyinzi6.put("\u5408", "he,ge");
		duoyinzi6.put("\u5413", "xia,he");
		duoyinzi6.put("\u5401", "yu,xu");
		duoyinzi6.put("\u5457", "bei,bai");
		duoyinzi6.put("\u5421", "bi,pi");
		duoyinzi6.put("\u5454", "dai,tai");
		duoyinzi6.put("\u5426", "fou,pi");
		duoyinzi6.put("\u542d", "keng,hang");
		duoyinzi6.put("\u5450", "na,ne");
		duoyinzi6.put("\u5458", "yuan,yun");
		duoyinzi6.put("\u5431", "zi,zhi");
		// Four readings: two such characters in a row already give 4 × 4 = 16 combinations.
		// pinyinHeader then emits one initial per character for each of them, so the output grows
		// as the product of all reading counts.
		duoyinzi6.put("\u5475", "a,ha,he,ke");
		duoyinzi6.put("\u5477", "xia,ga");
		duoyinzi6.put("\u5496", "ga,ka");
		duoyinzi6.put("\u5471", "gua,gu");
		duoyinzi6.put("\u548c", "he,huo");
		duoyinzi6.put("\u5480", "ju,zui");
		duoyinzi6.put("\u5476", "nao,nu");
		duoyinzi6.put("\u5462", "ni,ne");
		duoyinzi6.put("\u548b", "za,ze,zha");
		duoyinzi6.put("\u9efe", "meng,min");
		duoyinzi6.put("\u54a4", "cha,zha");
		duoyinzi6.put("\u54a5", "die,xi");
		duoyinzi6.put("\u54af", "ge,ka,lo,luo");
		duoyinzi6.put("\u54cf", "gen,hen");
		duoyinzi6.put("\u54b3", "ke,hai");
		duoyinzi6.put("\u54d5", "sui,yue");
		duoyinzi6.put("\u54ea", "na,nai,ne,nei");
		duoyinzi6.put("\u54bd", "ye,yan");
		duoyinzi6.put("\u54e6", "e,o");
		duoyinzi6.put("\u551d", "gong,hong");
		duoyinzi6.put("\u54e9", "li,ying");
		duoyinzi6.put("\u555c", "chuai,chuo");
		duoyinzi6.put("\u5550", "cui,qi");
		duoyinzi6.put("\u552c", "hu,xia");
		duoyinzi6.put("\u558f", "nuo,re");
		duoyinzi6.put("\u5551", "sha,ti");
		duoyinzi6.put("\u5541", "zhao,zhou");
		// Values may repeat across different keys, but keys must stay distinct. A second put with
		// the same key silently replaces the earlier value instead of adding readings.
		duoyinzi6.put("\u55b3", "cha,zha");
		duoyinzi6.put("\u55d2", "da,ta");
		duoyinzi6.put("\u558b", "die,zha");
		duoyinzi6.put("\u5581", "yong,yu");
		duoyinzi6.put("\u55c4", "a,sha");
		duoyinzi6.put("\u55cc", "ai,yi");
		duoyinzi6.put("\u55d4", "tian,chen");
		duoyinzi6.put("\u55e8", "hai,hei");
		duoyinzi6.put("\u55db", "qian,xian");
		duoyinzi6.put("\u561a", "de,dei");
		duoyinzi6.put("\u560f", "jia,gu");
		duoyinzi6.put("\u561e", "le,lei");
		duoyinzi6.put("\u5618", "shi,xu");
		duoyinzi6.put("\u564c", "ceng,cheng");
		duoyinzi6.put("\u5632", "chao,zhao");
		duoyinzi6.put("\u562c", "chuai,zuo");
		duoyinzi6.put("\u563f", "hei,mo");
		duoyinzi6.put("\u564e", "ye,sha");
		duoyinzi6.put("\u566b", "ai,yi");
		duoyinzi6.put("\u5671", "xue,jue");
		duoyinzi6.put("\u5693", "ca,cha");
		duoyinzi6.put("\u56a3", "xiao,ao");
		duoyinzi6.put("\u56bc", "jiao,jue");
		duoyinzi6.put("\u56cb", "zan,za");
		duoyinzi6.put("\u9a6e", "tuo,duo");
		duoyinzi6.put("\u9a80", "dai,tai");
		duoyinzi6.put("\u9aa0", "biao,piao");
		duoyinzi6.put("\u9607", "du,she");
		duoyinzi6.put("\u960f", "e,yan");
		duoyinzi6.put("\u9619", "que,jue");
		duoyinzi6.put("\u5b81", "ning,zhu");
		duoyinzi6.put("\u5bb6", "jia,gu,jie");
		duoyinzi6.put("\u5bb3", "hai,he");
		duoyinzi6.put("\u5bbf", "su,xiu");
		duoyinzi6.put("\u5978", "jian,gan");
		// The first reading here is a single letter. pinyinHeader takes substring(0, min(1,
		// length)), so both readings give the initial m.
		duoyinzi6.put("\u59c6", "m,mu");
		duoyinzi6.put("\u59e5", "lao,mu");
		duoyinzi6.put("\u5a2d", "ai,xi");
		duoyinzi6.put("\u5a09", "pin,ping");
		duoyinzi6.put("\u5a7c", "chuo,ruo");
		duoyinzi6.put("\u72b4", "an,han");
		duoyinzi6.put("\u72cc", "sheng,xing");
		duoyinzi6.put("\u7339", "zha,cha");
		duoyinzi6.put("\u7332", "he,xie");
		duoyinzi6.put("\u7360", "liao,lao");
		duoyinzi6.put("\u5cd2", "dong,tong");
		duoyinzi6.put("\u5ce4", "jiao,qiao");
		duoyinzi6.put("\u5cd9", "shi,zhi");
		duoyinzi6.put("\u5d34", "wei,wai");
		duoyinzi6.put("\u5db7", "ni,yi");
		duoyinzi6.put("\u7bf8", "can,zan");
		duoyinzi6.put("\u5c3a", "che,chi");
		duoyinzi6.put("\u5c3f", "niao,sui");
		duoyinzi6.put("\u5c3e", "wei,yi");
		duoyinzi6.put("\u5c5e", "shu,zhu");
		duoyinzi6.put("\u9979", "ge,le");
		duoyinzi6.put("\u58f3", "ke,qiao");
		duoyinzi6.put("\u624e", "za,zha");
		duoyinzi6.put("\u6252", "ba,pa");
		duoyinzi6.put("\u625b", "kang,gang");
		duoyinzi6.put("\u6273", "ban,pan");
		duoyinzi6.put("\u6298", "zhe,she");
		duoyinzi6.put("\u62d7", "ao,niu");
		duoyinzi6.put("\u62cc", "ban,pan");
		duoyinzi6.put("\u62c6", "chai,ca");
		duoyinzi6.put("\u62da", "pan,pin");
		duoyinzi6.put("\u62d3", "ta,tuo");
		duoyinzi6.put("\u62e9", "ze,zhai");
		duoyinzi6.put("\u62fe", "shi,she");
		duoyinzi6.put("\u631d", "wo,zhua");
		duoyinzi6.put("\u62fd", "zhuai,ye");
		duoyinzi6.put("\u62f6", "zan,za");
		duoyinzi6.put("\u634b", "luo,lv");
		duoyinzi6.put("\u63ba", "can,chan,shan");
		duoyinzi6.put("\u63b8", "dan,shan");
		duoyinzi6.put("\u637b", "nian,nie");
		duoyinzi6.put("\u63d0", "di,ti");
		duoyinzi6.put("\u63f2", "die,she");
		duoyinzi6.put("\u6412", "bang,peng");
		duoyinzi6.put("\u644b", "sa,sha");
		duoyinzi6.put("\u64ae", "cuo,zuo");
		duoyinzi6.put("\u64ff", "zhi,ti");
		duoyinzi6.put("\u6512", "cuan,zan");
		duoyinzi6.put("\u6c3f", "gui,jiu");
		duoyinzi6.put("\u6c4f", "da,tai");
		duoyinzi6.put("\u6c64", "tang,shang");
		duoyinzi6.put("\u6c8c", "dun,zhuan");
		duoyinzi6.put("\u6c69", "gu,yu");
		duoyinzi6.put("\u6ca1", "mei,mo");
		duoyinzi6.put("\u6c76", "wen,men");
		duoyinzi6.put("\u6ccc", "bi,mi");
		duoyinzi6.put("\u6cca", "bo,po");
		duoyinzi6.put("\u6d45", "qian,jian");
		duoyinzi6.put("\u6cf7", "long,shuang");
		duoyinzi6.put("\u6d54", "xun,hai");
		duoyinzi6.put("\u6d52", "hui,kuai");
		duoyinzi6.put("\u6d3e", "pai,pa");
		duoyinzi6.put("\u6d17", "xi,xian");
		duoyinzi6.put("\u6d8c", "chong,yong");
		duoyinzi6.put("\u6da1", "guo,wo");
		duoyinzi6.put("\u6d5a", "jun,xun");
		duoyinzi6.put("\u6e0e", "dou,du");
		duoyinzi6.put("\u6e11", "mian,sheng");
		duoyinzi6.put("\u6db4", "yuan,wo");
		duoyinzi6.put("\u6e6b", "qiu,jiu,jiao");
		duoyinzi6.put("\u6eba", "ni,niao");
		duoyinzi6.put("\u6eb1", "qin,zhen");
		duoyinzi6.put("\u6f2f", "lei,luo,ta");
		duoyinzi6.put("\u6f84", "cheng,deng");
		duoyinzi6.put("\u6fc6", "fen,pen");
		duoyinzi6.put("\u6f66", "liao,lao");
		duoyinzi6.put("\u6f6d", "tan,xun");
		duoyinzi6.put("\u6fb9", "dan,tan");
		duoyinzi6.put("\u7011", "bao,pu");
		duoyinzi6.put("\u7ea5", "ge,he");
		duoyinzi6.put("\u7ea2", "hong,gong");
		duoyinzi6.put("\u7ea4", "qian,xian");
		duoyinzi6.put("\u7ea6", "yue,yao");
		duoyinzi6.put("\u7eb6", "guan,lun");
		duoyinzi6.put("\u7ed9", "gei,ji");
		duoyinzi6.put("\u7edc", "lao,luo");
		duoyinzi6.put("\u7ee0", "bing,geng");
		// Readings are stored exactly as written, including the letter v as shown. Nothing
		// normalizes them before they are split and joined.
		duoyinzi6.put("\u7eff", "lv,lu");
		duoyinzi6.put("\u7efc", "zong,zeng");
		duoyinzi6.put("\u7f0f", "bian,pian");
		duoyinzi6.put("\u7f09", "ji,qi");
		duoyinzi6.put("\u7f2a", "miu,mou,miao");
		duoyinzi6.put("\u7f29", "suo,su");
		duoyinzi6.put("\u7f34", "jiao,zhuo");
		duoyinzi6.put("\u5df7", "xiang,hang");
		duoyinzi6.put("\u5730", "di,de");
		duoyinzi6.put("\u5729", "wei,xu");
		duoyinzi6.put("\u573b", "qi,yin");
		duoyinzi6.put("\u5762", "pan,ban");
		duoyinzi6.put("\u577b", "chi,di");
		duoyinzi6.put("\u578c", "dong,tong");
		duoyinzi6.put("\u57d4", "bu,pu");
		duoyinzi6.put("\u57cb", "mai,man");
		duoyinzi6.put("\u5815", "duo,hui");
		duoyinzi6.put("\u5821", "bao,bu,pu");
		duoyinzi6.put("\u5854", "ta,da");
		duoyinzi6.put("\u585e", "sai,se");
		duoyinzi6.put("\u56dd", "jian,nan");
		duoyinzi6.put("\u56e4", "tun,dun");
		duoyinzi6.put("\u5708", "quan,juan");
		// An entry with an empty value would count as missing. Hanzi2duoyin treats an empty string
		// like null, and because this is the last table it checks, it would return null for that
		// key.
		duoyinzi6.put("\u571c", "huan,yuan");
	}
}
