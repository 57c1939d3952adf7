/*
 * Keeps per-feature usage counters and a once-a-day stamp in the private SharedPreferences file
 * "config", behind a lazily created singleton. Counters are ints bumped by putValue. They fall
 * into three groups, each with a last-time key: KV (KV_KEY, AD_KEY), YZNL (the five G keys) and
 * SMSFILTER. isNeedUpdate compares a group's stored date with today. The getXxxClick methods turn
 * positive counters into type/num maps, and the updateXxx methods stamp today and remove that
 * group's counters. Every write commits synchronously.
 */
package com.draderex.openability.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.draderex.openability.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SharePreManager {

	private SharedPreferences mPref;

	/**
	 * Built from the first Context passed to getInstance; Contexts passed later are ignored.
	 */
	private static SharePreManager mPreManager = null;

	private String FILE_NAME = "config";

	public static String KV_KEY = "KV_KEY";

	public static String AD_KEY = "AD_KEY";

	public static String KV_LAST_TIME_KEY = "KV_LAST_TIME_KEY";

	public static String GP_KEY = "GP_KEY";

	public static String GPSFLOW_KEY = "GPSFLOW_KEY";

	public static String GPPACKAGE_KEY = "GPPACKAGE_KEY";

	public static String GBASEINFO_KEY = "GBASEINFO_KEY";

	public static String GBALANCE_KEY = "GBALANCE_KEY";

	public static String YZNL_LAST_TIME_KEY = "YZNL_LAST_TIME_KEY";

	public static String SMSFILTER_KEY = "SMSFILTER_KEY";

	public static String SMSFILTER_LAST_TIME_KEY = "SMSFILTER_LAST_TIME_KEY";

	/**
	 * Type codes that go into the "type" entry of the click lists; each one pairs with a single
	 * counter key in addItem.
	 */
	private String TYPE_KV = "1";

	private String TYPE_GP = "2";

	private String TYPE_GPSFLOW = "3";

	private String TYPE_GPPACKAGE = "4";

	private String TYPE_GBASEINFO = "5";

	private String TYPE_GBALANCE = "6";

	private String TYPE_SMSFILTER = "7";

	private String TYPE_AD = "8";

	/**
	 * This format keeps only the day, as eight digits in year, month, day order, so two times on
	 * the same calendar day compare equal.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	private SharePreManager(Context context) {
		mPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance.
	 */
	public synchronized static SharePreManager getInstance(Context context) {
		if (mPreManager == null) {
			mPreManager = new SharePreManager(context);
		}
		return mPreManager;
	}

	public void putKvValue() {
		putValue(KV_KEY);
	}

	/**
	 * Any key can be counted, but only keys listed in the getXxxClick methods are ever reported.
	 */
	public void increaseValue(String key) {
		putValue(key);
	}
	
	public void putSmsFilterValue() {
		putValue(SMSFILTER_KEY);
	}

	public boolean isKvNeedUpdate() {
		boolean b = isNeedUpdate(KV_LAST_TIME_KEY);
		Logger.d("isKvNeedUpdate" + b);
		return b;
	}

	public boolean isYznlNeedUpdate() {
		boolean b = isNeedUpdate(YZNL_LAST_TIME_KEY);
		Logger.d("isYznlNeedUpdate" + b);
		return b;
	}
	
	public boolean isSmsFilterNeedUpdate() {
		boolean b = isNeedUpdate(SMSFILTER_LAST_TIME_KEY);
		Logger.d("isSmsFilterNeedUpdate" + b);
		return b;
	}

	public List<HashMap<String, String>> getYznlClick() {
		List<HashMap<String, String>> yznlClickList = new ArrayList<HashMap<String, String>>();
		addItem(yznlClickList, GP_KEY, TYPE_GP);
		addItem(yznlClickList, GPSFLOW_KEY, TYPE_GPSFLOW);
		addItem(yznlClickList, GPPACKAGE_KEY, TYPE_GPPACKAGE);
		addItem(yznlClickList, GBASEINFO_KEY, TYPE_GBASEINFO);
		addItem(yznlClickList, GBALANCE_KEY, TYPE_GBALANCE);

		return yznlClickList;
	}

	public List<HashMap<String, String>> getKvClick() {
		List<HashMap<String, String>> yznlClickList = new ArrayList<HashMap<String, String>>();
		addItem(yznlClickList, KV_KEY, TYPE_KV);
		addItem(yznlClickList, AD_KEY, TYPE_AD);
		return yznlClickList;
	}

	public List<HashMap<String, String>> getSmsFilterClick() {
		List<HashMap<String, String>> yznlClickList = new ArrayList<HashMap<String, String>>();
		addItem(yznlClickList, SMSFILTER_KEY, TYPE_SMSFILTER);
		return yznlClickList;
	}

	/**
	 * The stamp and the clear happen together, so the next report counts only calls made after
	 * this update.
	 */
	public void updateKv() {
		String currentStr = dateFormat.format(new Date());
		putStringKeyValue(KV_LAST_TIME_KEY, currentStr);
		removeKeyValue(KV_KEY);
		removeKeyValue(AD_KEY);
	}

	public void updateYznl() {
		String currentStr = dateFormat.format(new Date());
		putStringKeyValue(YZNL_LAST_TIME_KEY, currentStr);
		removeKeyValue(GP_KEY);
		removeKeyValue(GPSFLOW_KEY);
		removeKeyValue(GPPACKAGE_KEY);
		removeKeyValue(GBASEINFO_KEY);
		removeKeyValue(GBALANCE_KEY);
	}
	
	public void updateSmsFilter() {
		String currentStr = dateFormat.format(new Date());
		putStringKeyValue(SMSFILTER_LAST_TIME_KEY, currentStr);
		removeKeyValue(SMSFILTER_KEY);
	}

	/**
	 * On the first call for a key, today is stored and true is returned. After that the result is
	 * true whenever the stored string differs from today's. The stored date changes only here, on
	 * that first call, or in an updateXxx method. So once the day changes, this keeps returning
	 * true until that group's update runs.
	 */
	public boolean isNeedUpdate(String key) {
		boolean b = false;
		String currentStr = dateFormat.format(new Date());
		if (!isExist(key)) {
			b = true;
			Logger.d("current:" + currentStr);
			putStringKeyValue(key, currentStr);
		} else {
			String time = getStringKeyValue(key, "");
			Logger.d("time:" + time);
			if (!time.equals(currentStr)) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * A count of 0 or a missing key adds nothing. For example, a count of 3 under GP_KEY adds
	 * {type=2, num=3}.
	 */
	private void addItem(List<HashMap<String, String>> yznlClickList,
			String key, String type) {
		if (isUpZero(getIntegerKeyValue(key, 0))) {
			HashMap<String, String> yznlClickItem = new HashMap<String, String>();
			yznlClickItem.put("type", type);
			yznlClickItem
					.put("num", String.valueOf(getIntegerKeyValue(key, 0)));
			yznlClickList.add(yznlClickItem);
		}
	}

	private boolean isUpZero(int i) {
		return (i > 0) ? true : false;
	}

	private boolean isExist(String key) {
		return mPref.contains(key);
	}

	private void removeKeyValue(String key) {
		mPref.edit().remove(key).commit();
	}

	private void putStringKeyValue(String key, String value) {
		mPref.edit().putString(key, value).commit();
	}

	private String getStringKeyValue(String key, String defaultValue) {
		return mPref.getString(key, defaultValue);
	}

	private void putIntegerKeyValue(String key, int value) {
		Logger.d("putIntegerKeyValue:" + key + ":" + value);
		mPref.edit().putInt(key, value).commit();
	}

	private int getIntegerKeyValue(String key, int defaultValue) {
		int temp = mPref.getInt(key, defaultValue);
		Logger.d("getIntegerKeyValue:" + key + ":" + temp);
		return temp;
	}

	/**
	 * A missing key counts from 0, so the first call stores 1.
	 */
	private void putValue(String key) {
		putIntegerKeyValue(key,
				(getIntegerKeyValue(key, 0) + 1));
	}

}
