/*
 * Holds a global debug flag and resolves the log cache directory once, lazily, through
 * CommonUtils.setCachePath.
 */
package com.cmcc.numberportable.base;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.utils.CommonUtils;

public class Constant {
	// Debug开关
	public static boolean DEBUG = true;

	// 缓存目录
	private static String CACHE_ROOT_PATH = null;

	public static String getCacheRootPath() {
		// Resolved on the first call and reused afterwards; a null result is simply retried on the
		// next call.
		if (null == CACHE_ROOT_PATH) {
			CACHE_ROOT_PATH = CommonUtils.setCachePath(
					AndroidApplication.getApplication(), "/heduohao_log");
		}
		return CACHE_ROOT_PATH;
	}
}
