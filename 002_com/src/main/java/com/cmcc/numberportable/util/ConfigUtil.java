package com.cmcc.numberportable.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/config.properties 中的配置项（versionCode、showIntroduction ...）
 */
public class ConfigUtil {

	public static String getValue(Context context, String key) throws Exception {
		InputStream in = context.getAssets().open("config.properties");
		try {
			Properties properties = new Properties();
			properties.load(in);
			return properties.getProperty(key);
		} finally {
			in.close();
		}
	}
}
