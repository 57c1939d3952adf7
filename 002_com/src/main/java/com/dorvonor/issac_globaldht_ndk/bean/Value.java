package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 配置文件中的一项。
 */
public class Value implements Serializable {

	public String key;
	public String value;

	@Override
	public String toString() {
		return "Value [key=" + key + ", value=" + value + "]";
	}
}
