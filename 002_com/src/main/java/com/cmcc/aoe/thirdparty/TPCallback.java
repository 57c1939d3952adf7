/*
 * Declares the contract a vendor push bridge implements (tpInit takes a Context, tpHandle an
 * Activity and a Bundle) and the string constants those bridges and TPUtil share: ROM names,
 * callback class names, task-id prefixes, Bundle and Intent keys, and per-vendor event codes.
 * Fields of an interface are implicitly public static final, so the explicit modifiers change
 * nothing.
 */
package com.cmcc.aoe.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 厂商消息回调接口
 */
public interface TPCallback {  
	 
	 /**
	  * Charset name in the form taken by String(byte[], String) and String.getBytes(String).
	  */
	 String UTF8 = "UTF-8";
	 
	
	 
	 /**
	  * 第三方平台handle
	  * @param mContext
	  * @param bundle
	  */
	 void tpHandle(Activity mContext,Bundle bundle);
	 
	 /**
	  * 第三方平台 init
	  * @param mContext
	  */
	 void tpInit(Context mContext);
	 
	 
	 /**
	  * ROM identifiers; TPUtil.checkConfig compares its romType argument to these with equals, so
	  * matching is exact and case-sensitive.
	  */
	 static final String ROM_FLYME = "FLYME";
	 
	 static final String ROM_EMUI = "EMUI";
	 
	 static final String ROM_MIUI = "MIUI";
	 
	 static final String ROM_OPPO = "Color";
	 
	 static final String ROM_VIVO = "Funtouch";
	 //MIUI回调类
	 static final String MIUI_CLASS = "com.cmcc.aoe.tp.xiaomi.XiaomiCallback";
	 
	 //EMUI回调类
	 static final String EMUI_CLASS = "com.cmcc.aoe.tp.huawei.HuaweiCallback";
	 
	//flyme回调类
	 static final String FLYME_CLASS = "com.cmcc.aoe.tp.flyme.FlymeCallback";
	 
	 //OPPO回调类
	 static final String OPPO_CLASS = "com.cmcc.aoe.tp.oppo.OPPOCallback";
	 
	//VIVO回调类
	 static final String VIVO_CLASS = "com.cmcc.aoe.tp.vivo.VIVOCallback";
	 
	 //MIUI taskid 前缀
	 static final String MIUI_PREFIX = "TP00";
	 //EMUI taskid 前缀
	 static final String EMUI_PREFIX = "TP01";
	 
	//flyme taskid 前缀
	 static final String FLYME_PREFIX = "TP02";
	
	//OPPO taskid 前缀
	 static final String OPPO_PREFIX = "TP04";
	 
	//VIVO taskid 前缀
	 static final String VIVO_PREFIX = "TP03";
	 
	//key_bundle 存bundle
	 static final String KEY_BUNDLE = "key_bundle";
	 //key_handle_type 存handle_type
	 static final String KEY_HANDLE_TYPE = "key_handle_type";
	 
	 
	 /**
	  * Keys for the fields of a delivered message; they are plain strings, so writer and reader
	  * must use identical spelling.
	  */
	 static final String KEY_PUSH_TYPE = "pushType";
	 static final String KEY_MESSAGE = "msg";
	 static final String KEY_PUSH_PROPERTY = "pushProperty";
	 static final String KEY_TASKID = "taskId";
	 static final String KEY_MSGID = "msgId";
	 static final String KEY_MSEQ = "mseq";
	 static final String KEY_ACTIVATE = "key_activate";
	 
	 
	 /**
	  * Event codes, three per vendor in ascending order: Huawei 10, 11 and 13, Xiaomi 14–16, Flyme
	  * 17–19, VIVO 20–22, OPPO 23–25.
	  */
	 static final String TP_HUAWEI_NOTI_ARRIVE = "10";
	 static final String TP_HUAWEI_NOTI_CLICK = "11";
	 static final String TP_HUAWEI_MSG_ARRIVE = "13";
	 
	 static final String TP_XIAOMI_NOTI_ARRIVE = "14";
	 static final String TP_XIAOMI_NOTI_CLICK = "15";
	 static final String TP_XIAOMI_MSG_ARRIVE = "16";
	 
	 static final String TP_FLYME_NOTI_ARRIVE = "17";
	 static final String TP_FLYME_NOTI_CLICK = "18";
	 static final String TP_FLYME_MSG_ARRIVE = "19";
	
	 static final String TP_VIVO_NOTI_ARRIVE = "20";
	 static final String TP_VIVO_NOTI_CLICK = "21";
	 static final String TP_VIVO_MSG_ARRIVE = "22";

	 static final String TP_OPPO_NOTI_ARRIVE = "23";
	 static final String TP_OPPO_NOTI_CLICK = "24";
	 static final String TP_OPPO_MSG_ARRIVE = "25";
}
