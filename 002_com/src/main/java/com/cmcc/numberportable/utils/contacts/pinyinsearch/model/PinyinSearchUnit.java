package com.cmcc.numberportable.utils.contacts.pinyinsearch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个名字的拼音搜索数据：原文，每个字的读音（多音字有多个，非汉字为其本身的小写），
 * 以及最近一次匹配到的原文片段
 */
public class PinyinSearchUnit implements Serializable {
	private String baseData;
	/**
	 * Holds one entry per char of baseData, filled by PinyinUtil.parse; it stays empty until the
	 * first match parses it.
	 */
	private List<String[]> pinyinUnits = new ArrayList<String[]>();
	/**
	 * The match methods reuse this buffer and clear it at the start of every match, so a failed
	 * match leaves it empty.
	 */
	private StringBuffer matchKeyword = new StringBuffer();

	public PinyinSearchUnit(String baseData) {
		// A null name becomes "", so parsing and matching never see null.
		this.baseData = baseData == null ? "" : baseData;
	}

	public String getBaseData() {
		return baseData;
	}

	public List<String[]> getPinyinUnits() {
		return pinyinUnits;
	}

	public StringBuffer getMatchKeyword() {
		return matchKeyword;
	}
}
