/*
 * Holds a fixed lookup table, filled in the constructor, that maps 32-character uppercase
 * hexadecimal keys to short lowercase labels. getUmengCancelCode returns the label for a key, or
 * null when the key is not present.
 */
package com.cmcc.numberportable.utils;

import java.util.HashMap;

public class UmengCancelCodeDate {
	/**
	 * Package-private and per instance, so each new object rebuilds the whole table and instances
	 * share nothing.
	 */
	HashMap<String, String> map = new HashMap<String, String>();

	public UmengCancelCodeDate() {
		map.put("C552945491E3C2B4D41B19AE4AB37E09", "360shichang");
		map.put("D71FF71BB674855C84F90D41BCBEE05B", "androidshichang");
		map.put("39A4F55959B794C4A692EB74C13C27AC", "baiduyingyong");
		map.put("75D05EADF3E8E34F2375BF18F94BDC26", "wandoujia");
		map.put("EB7E371A4DE3388277D8B1515DA99175", "tengxunyingyong");
		map.put("4A80CBFC044186F3FF3ADB4AFB58F81A", "91shichang");
		map.put("5A1F7930A06FDB04928891DEDB10A058", "anzhishichang");
		map.put("B4FCA2367CC825B6F143DE87F7E9E815", "tryme");
		map.put("3676F8E23128937D14EBF2FC86FA7C47", "yingyonghui");
		map.put("FED30DE799A40DD2CAE507556FA7997B", "mumayishichang");
		map.put("7F9830106D55538DCD91BC121ECFF9B7", "jifengshichang");
		map.put("17936C85BA05EECDF8CB7CF5C4855634", "youyishichang");
		map.put("F1797A993139CAD20FEDD7739B6E77C6", "lianxiangleshangdian");
		map.put("D60EF94D99AA86D9B2CC548DBD633074", "huaweizhihuiyun");
		map.put("FB413F411CD3788176AB41A582B2D5A4", "xiaomishangdian");
		map.put("707F260A55D2EBA0619C08866E311596", "nduowang");
		map.put("25ECAE6A6CE596D780190101FB97161C",
				"shouhuyingyongzhongxin");
		map.put("FA0CE932C8BA741471F3B149D001740A",
				"wangyiyingyongpingtai");
		map.put("9539EE1A054F264CC572DE6482F6DE5E", "aliyun");
		map.put("3064AA41EAA84055936395DEEC62A5FE", "oppo");
		map.put("A48A6BF37903B232C6400247C24DCF91", "meizu");
		map.put("A2CEE811C551D1470A6C860B152A6106", "3ganzhuoshichang");
		map.put("B3C7B68A655A0B60453B3A85D812F6B9", "shizimaoshichang");
		map.put("A90789E673AEA728567B90D172F75185", "ucyingyongshangdian");
		map.put("E6FB0FB65592B29523611063F65FA882", "sanxingyingyongshangdian");
		map.put("49FFEB7AE3552BC705EA61A5ABAD855C", "yiyonghui");
		map.put("5E2851B54264D288CCC5B8E3776C5A78", "yiyoushichang");
		map.put("60966C05CD2E3E2B2E4D189DB3437198","gugeyingyongshangdian");
		map.put("83DE4D0CE8FF62B497CB79C7662D5AC1","kupai");
		map.put("2F8F7140ABC9209FB907FBA106B821E3","gunxueqiu");
                map.put("CEAFF40D9BF5A7FB170A44D08A11B491","taobaoshoujizhushou");
                map.put("AC550C25E42322297B11F379F89F5A28","zhongguoyidongmm");
                map.put("4DC17A1AC708605F7C7C0E92064311B3","10086menhu");
                map.put("4BCA8F20B2F242C43BBA833CD574B190","139youxiang");
                map.put("619D3222CD4289A38002155FE17CEF6E","yidongshoujizhushou");
                map.put("A3F51D4E90DF0AC41D9825039C712828","A3F51D4E90DF0AC41D9825039C712828");
                map.put("364C12C595BEF027933F5B75CF4360CB","yikaduohaoh5menhu");

	}

	/**
	 * Matching is exact and case-sensitive: a lowercase form of a listed key returns null, and so
	 * does a null key, since no null key is stored.
	 */
	public String getUmengCancelCode(String key) {
		return map.get(key);
	}

}
