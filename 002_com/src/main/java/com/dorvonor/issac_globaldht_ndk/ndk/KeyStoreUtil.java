package com.dorvonor.issac_globaldht_ndk.ndk;

/**
 * so库中获取加密信息的工具类。
 */
public class KeyStoreUtil {

	/**
	 * 获得加密数据
	 */
	public native static String getKey();

}
