package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/config.properties 中的配置项（versionCode、showIntroduction、app_key ...）；
 * 读不到配置文件时抛出 NameNotFoundException（调用方按此捕获）
 */
public class ConfigUtil {

	/**
	 * The file is opened and parsed on every call. A missing key returns null.
	 */
	public static String getValue(Context context, String key) throws PackageManager.NameNotFoundException {
		try {
			InputStream in = context.getAssets().open("config.properties");
			try {
				Properties properties = new Properties();
				properties.load(in);
				return properties.getProperty(key);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any read error, a missing file included, reaches the caller as NameNotFoundException
			// carrying the IO message.
			throw new PackageManager.NameNotFoundException("config.properties: " + e.getMessage());
		}
	}
}
