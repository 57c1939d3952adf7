package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 号码池查询结果：普通号码池与尾号匹配号码池。
 */
public class RespPoolSub implements Serializable {

	private RespResult result;
	private ResPool normalpool;
	private ResPool tailpool;

	public RespResult getResult() {
		return result;
	}

	public ResPool getNormalpool() {
		return normalpool;
	}

	public ResPool getTailpool() {
		return tailpool;
	}
}
