/*
 * Stores, reads and removes string key-value pairs in an Android SharedPreferences file, either
 * singly or in batches. The file handle is static and shared by all instances: the first
 * constructor call opens it, and later instances keep using that file even when given another
 * name. Every write is committed synchronously and returns commit's success flag.
 */
package com.dorvonor.issac_preferences.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferencesUtil {
	
	/**
	 * Stays null until some instance is constructed, so any method called before that throws
	 * NullPointerException.
	 */
	private static SharedPreferences sp;
	
	/* 只在首次创建时打开指定的SharedPreferences文件 */
	public PreferencesUtil (Context context, String preferenceFileName) {
		if(sp == null) sp = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
	}
	
	/** 保存数据到SharedPreferences */
	public boolean save(String key, String value) {
		return sp.edit().putString(key, value).commit();
	}
	
	/** 保存批量数据到SharedPreferences */
	public boolean save(Map<String, String> map) {
		boolean flag = false;
		if (map != null) {
			SharedPreferences.Editor editor = sp.edit();
			// All entries go into one editor, so a single commit applies them together. A null map
			// writes nothing and returns false.
			for(Map.Entry<String, String> keyValue: map.entrySet()) editor.putString(keyValue.getKey(), keyValue.getValue());
			flag = editor.commit();
		}
		return flag;
	}
	
	/** 从SharedPreferences读取数据 */
	public String get(String key) {
		// A missing key yields "", so a caller cannot tell a missing key from a stored empty
		// string.
		return sp.getString(key, "");
	}
	
	/** 从SharedPreferences批量获取数据 */
	public Map<String, String> get(String[] keyList) {
		Map<String, String> map = new HashMap<String, String>();
		if (keyList != null) {
			String value = "";
			for(int i=0; i<keyList.length; i++) {
				value = sp.getString(keyList[i], "");
				// Keys that are missing or hold "" are left out, so the map can have fewer entries
				// than keys. For example, keys {"a","b"} with only a stored gives {a=value}.
				if(!"".equals(value) && value != null) {
					map.put(keyList[i], value);
				}
			}
		}
		return map;
	}
	
	/** 从SharedPreferences批量获取数据 */ 
	public Map<String, String> get(List<String> keyList) {
		Map<String, String> map = new HashMap<String, String>();
		if (keyList != null) {
			String key = "";
			String value = "";
			int keyListSize = keyList.size();
			for(int i=0; i<keyListSize; i++){
				key = keyList.get(i);
				value = sp.getString(key, "");
				if(!"".equals(value) && value != null) {
					map.put(key, value);
				}
			}
		}
		return map;
	}
	
	/** 获取SharedPreferences的所有数据 */
	public Map<String, String> getAll() {
		// The unchecked cast assumes every value in the file is a String, which is the only type
		// this class writes.
		return (Map<String, String>) sp.getAll();
	}
	
	/** 删除键值为key的数据 */
	public boolean remove(String key) {
		return sp.edit().remove(key).commit();
	}
	
	/** 删除KeyList的数据 */
	public boolean remove(String[] KeyList) {
		boolean flag = false;
		if (KeyList != null) {
			SharedPreferences.Editor editor = sp.edit();
			for(int i=0; i<KeyList.length; i++) {
				editor.remove(KeyList[i]);
			}
			// All removals share one commit. A null list writes nothing and returns false.
			flag = editor.commit();
		}
		return flag;
	}
	
	/** 删除KeyList的数据 */
	public boolean remove(List<String> KeyList) {
		boolean flag = false;
		if (KeyList != null) {
			SharedPreferences.Editor editor = sp.edit();
			int KeyListSize = KeyList.size();
			for(int i=0; i<KeyListSize; i++) {
				editor.remove(KeyList.get(i));
			}
			flag = editor.commit();
		}
		return flag;
	}
	
	/** 清除所有数据(返回是为了确认是否操作完成)*/
	public boolean clear() {
		return sp.edit().clear().commit();
	}
}
