/*
 * Stores typed settings as strings in an XML file managed by XmlKeyValueStore. Each public
 * accessor first calls initConfigPath, which picks external storage when it is usable and the
 * app's files directory otherwise. On the external path it also moves entries from the "config"
 * SharedPreferences into the file. Getters parse the stored string and return the caller's default
 * when it is missing or empty.
 */
package com.cmcc.sso.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.cmcc.sso.config.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ConfigPrefs {
	/**
	 * Cached file path, null until first use and worked out again whenever the file it names no
	 * longer exists.
	 */
	private static String configPath = null;

	private static void copyGSP(final Context context) {
		Logger2.debug("copying old sp files...");
		final SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		final Map<String, ?> all = sharedPreferences.getAll();
		if (all != null && all.size() > 0) {
			final Set<String> set = all.keySet();
			final Iterator<String> iterator = set.iterator();
			final Map<String, String> map = new HashMap<String, String>();
			while (iterator.hasNext()) {
				final String s = iterator.next();
				// Every preference type is stored in its toString form, so an int 5 becomes "5"
				// and a boolean becomes "true" or "false".
				final String string = all.get(s).toString();
				Logger2.debug("copying [key] " + s + ",  [value] " + string);
				map.put(s, string);
			}
			XmlKeyValueStore.putAll(configPath, map);
			// Clearing after the copy means a later migration finds nothing to move, so running
			// initConfigPath again does not overwrite newer file values with old preference
			// values.
			sharedPreferences.edit().clear().commit();
		}
	}

	public static synchronized void putLong(final Context context, final String key, final long value) {
		initConfigPath(context);
		XmlKeyValueStore.putValue(configPath, key, value + "");

	}

	public static synchronized void putString(final Context context, final String key, final String value) {
		initConfigPath(context);
		XmlKeyValueStore.putValue(configPath, key, value);
	}

	public static synchronized void putBoolean(final Context context, final String key, final boolean value) {
		initConfigPath(context);
		XmlKeyValueStore.putValue(configPath, key, value + "");
	}

	public static synchronized long getLong(final Context context, final String key, final long defaultValue) {
		initConfigPath(context);
		final String value = XmlKeyValueStore.getValue(configPath, key);
		// A stored value that is not a decimal long, such as "abc", makes Long.valueOf throw
		// NumberFormatException to the caller.
		return TextUtils.isEmpty(value) ? defaultValue : Long.valueOf(value);
	}

	public static synchronized String getString(final Context context, final String key, final String defaultValue) {
		initConfigPath(context);
		final String value = XmlKeyValueStore.getValue(configPath, key);
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	private static synchronized void initConfigPath(final Context context) {
		// A set path is kept only while its file exists; a deleted file triggers a fresh choice,
		// which may switch between external and internal storage.
		if (ConfigPrefs.configPath != null) {
			if (new File(ConfigPrefs.configPath).exists()) {
				return;
			}
			Logger2.debug("config file not exists, try creating...");
		}
		final File externalStorageDirectory = Environment.getExternalStorageDirectory();
		if (FileUtil.isExternalStorageUsable()) {
			ConfigPrefs.configPath = PathUtil.getConfigFilePath(externalStorageDirectory.getPath());
			copyGSP(context);
		} else {
			ConfigPrefs.configPath = PathUtil.getConfigFilePath(context.getFilesDir().getPath());
		}
	}

	public static synchronized boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
		initConfigPath(context);
		final String value = XmlKeyValueStore.getValue(ConfigPrefs.configPath, key);
		// Boolean.valueOf yields true only for "true" ignoring case, so any other non-empty string
		// reads as false rather than as the default.
		return TextUtils.isEmpty(value) ? defaultValue : Boolean.valueOf(value);
	}

}
