/*
 * Process-wide state and constants kept in static fields. Other classes read and overwrite number
 * maps and flags here directly or through the getters. It also holds the "12583" prefixes used to
 * dial and to address messages, and an SQL filter for message queries. The getters return the live
 * maps, so changes are seen everywhere; nothing here synchronizes access.
 */
package com.cmcc.numberportable.util;

import android.os.Build;

import java.util.HashMap;

/**
 * 程序中使用到的变量全局化
 * 
 *
 */
public class GlobalData {

	 // 号码管理查询副号码用其对应默认号码标识
	public static HashMap<String, Object[]> contactsIdNumberMap =  new HashMap<String, Object[]>();
	//副号码对应的默认号码
	public static HashMap<String, String> viceDefaultNumberMap  = new HashMap<String, String>();
	// 是否有拦截的短信
	public static boolean hasInterceptSms;
	
	public static HashMap<String, Object[]> getContactsIdNumberMap() {
		return contactsIdNumberMap;
	}
	public static HashMap<String, String> getViceDefaultNumberMap() {
		return viceDefaultNumberMap;
	}
	public static void setViceDefaultNumberMap(HashMap<String, String> viceDefaultNumberMap) {
		// Swaps the reference; code still holding the old map keeps seeing the old one.
		GlobalData.viceDefaultNumberMap = viceDefaultNumberMap;
	}
	
	
	//通关下达查询对应副号码用个人电话
	public static String showNumber;
	public static String getShowNumber() {
		return showNumber;
	}
	public static void setShowNumber(String showNumber) {
		GlobalData.showNumber = showNumber;
	}
	
	/*
	 * 主号码拨打副号码用默认号码前缀
	*/
	public static final String VICE_NAMBER_CALL_PRE = "12583";
	
	 //全局是否有短信权限
	 public static boolean HaveSmsPermission = true; 
	
	//网络是否是cmwap连接
	public static boolean isCmWap=false;
	
	/**
	 * The API level as a String, such as "19", so it needs parsing before a numeric comparison.
	 */
	public static final String VERSION_SDK= Build.VERSION.SDK;
	/*	
	 * 短信前缀
    */
	public static final String SMS_PRESTRING = "12583";
	/*	
	 * 短信查询过滤条件
   */
	public static final String STR_FILTER_MAIN = " ((type =3 or address like '12583%' and length(address)>8) or body like '[一卡多号%' or body like '[TO:%') ";
}
