/*
 * Bridges app requests to a native client and turns its JSON replies into response beans. Each
 * public method forwards its arguments to the JniClient method of the same name, then hands the
 * returned string to toObject, which parses it with GsonParse using dateFormatString. The methods
 * typed RespResult parse into ResultLoginDynaPwd and return only its result field, or null when
 * parsing gives null; the others return the parsed bean as is. userAutoGRegister alone skips the
 * native layer and posts a hand-built JSON body over HTTPS. The only shared state is the static
 * date pattern.
 */
package com.dorvonor.issac_globaldht_ndk.sdk;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespConfUpdate;
import com.dorvonor.issac_globaldht_ndk.bean.RespMsgList;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphonePool;
import com.dorvonor.issac_globaldht_ndk.bean.RespUserInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespVersion;
import com.dorvonor.issac_globaldht_ndk.bean.ResultLoginDynaPwd;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;
import com.dorvonor.issac_globaldht_ndk.jni.JniClient;
import com.dorvonor.issac_json.json.parse.GsonParse;

/**
 * All members are static, so callers use the class without an instance and no per-call state is
 * kept between requests.
 */
public class CopyOfGlobalDHTSDK {
	/**
	 * Public and non-final, so reassigning it changes how every later toObject call reads date
	 * fields; the pattern expects year/month/day, then a space and 24-hour time with seconds.
	 */
	public static String dateFormatString = "yyyy/MM/dd HH:mm:ss";

	/**
	 * 获取对象
	 * @param objectString 对象字符串
	 * @param clazz 对象类型
	 */
	protected static Object toObject(String objectString, Class clazz) {
		// Both the raw reply and the parsed object (through its toString) are printed to standard
		// output on every call.
		System.out.println("jsonString=" + objectString);
		GsonParse gsonParse = new GsonParse();
		// The target class and date pattern are passed straight to GsonParse; the cast at each
		// call site relies on the returned object being of that class.
		Object obj = gsonParse.json2DTO(objectString, clazz, dateFormatString);
		System.out.println("obj=" + obj);
		return obj;
	}

	/**
	 * 用户登陆页
	 * @param jsonString 登录参数,json格式
	 */
	static public RespResult loginDynaPwd(String jsonString) {
		String resultString = JniClient.loginDynaPwd(jsonString);
		// The reply is read as a wrapper whose result field carries the outcome; the same wrapper
		// type is reused by every method here that returns RespResult.
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(resultString, ResultLoginDynaPwd.class);

		// A null parse result is passed on as null rather than raised, so callers must check the
		// returned value before reading it.
		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}
	}

	/**
	 * 用户注册页
	 */
	static public RespRegister userRegister(String phoneNumber, String imsi,
			String imei, String u, String a) {
		// All five arguments go to the native call unchanged and in this order, and the reply is
		// parsed straight into RespRegister.
		String resultString = JniClient
				.userRegister(phoneNumber, imsi, imei, u, a);
		return (RespRegister) toObject(resultString,
				RespRegister.class);
	}
	
	static public RespRegister userAutoGRegister(String phoneNumber, String imsi,
			String imei, String channelCode) {
		// Unlike the other methods, this endpoint is fixed in code and the request bypasses
		// JniClient.
		String urlStr = "https://203.0.113.10:8080/ykdh/appserver/v1.0.0/user/autoregister";
		// Values are appended between quotes as given, with no escaping; for phoneNumber "123",
		// imsi "4", imei "5" and channelCode "c" the body is
		// {"phoneNumber":"123","imsi":"4","imei":"5","channelCode":"c"}, and a null argument
		// appears as the text null inside quotes.
		StringBuffer contentBuffer = new StringBuffer("{");
		contentBuffer.append("\"phoneNumber\":\"");
		contentBuffer.append(phoneNumber);
		contentBuffer.append("\",");
		contentBuffer.append("\"imsi\":\"");
		contentBuffer.append(imsi);
		contentBuffer.append("\",");
		contentBuffer.append("\"imei\":\"");
		contentBuffer.append(imei);
		contentBuffer.append("\",");
		contentBuffer.append("\"channelCode\":\"");
		contentBuffer.append(channelCode);
		contentBuffer.append("\"");
		contentBuffer.append("}");
		
		// The response string from HttpsUtil goes through the same toObject parsing as the native
		// replies.
		String responseString = HttpsUtil.request_Str(urlStr, contentBuffer.toString());
		return (RespRegister) toObject(responseString, RespRegister.class);
	}

	/**
	 * 用户登陆
	 */
	static public RespResult userLogin(String username, String password) {

		// Only the username is printed; the password is replaced by a fixed mask in the log line.
		System.out.println(username + "=" + "******");

		String resultString = JniClient.userLogin(username, password);

		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 获取用户信息
	 */
	static public RespUserInfo userInfo(String jsonString) {

		// The parsed RespUserInfo is returned as a whole, so a null parse result reaches the
		// caller unchanged.
		String resultString = JniClient.userInfo(jsonString);

		RespUserInfo userInfo = (RespUserInfo) toObject(resultString,
				RespUserInfo.class);

		return userInfo;
	}

	/**
	 * 获取副号码池
	 * @param jsonString 用户参数
	 */
	static public RespSubphonePool subphonePool(String jsonString) {

		// jsonString carries the user parameters and is forwarded as is; the pool comes back as a
		// RespSubphonePool.
		String resultString = JniClient.subphonePool(jsonString);

		RespSubphonePool subphonePool = (RespSubphonePool) toObject(
				resultString, RespSubphonePool.class);

		return subphonePool;
	}

	/**
	 * 申请开通虚拟副号
	 * @param jsonString 用户参数
	 * @param subphoneNum 选择开通的副号
	 */
	static public RespResult subphoneVirApply(String jsonString,
			String subphoneNum) {
		// subphoneNum is the number chosen from the pool, passed beside the user parameters.
		String resultString = JniClient
				.subphoneVirApply(jsonString, subphoneNum);
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}
	}

	/**
	 * 请求开通副号的验证码
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 */
	static public RespResult subphoneDynacode(String jsonString,
			String subphoneNum) {
		String resultString = JniClient.subphoneDynacode(jsonString,
				subphoneNum);
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}
	}

	/**
	 * 实际开通副号
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 * @param code 验证码
	 */
	static public RespResult subphoneConfir(String jsonString,
			String subphoneNum, String code) {
		// The verification code is forwarded as given, with no check here that one was requested
		// first.
		String resultString = JniClient.subphoneConfir(jsonString, subphoneNum,
				code);
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 取消副号使用
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 */
	static public RespResult subphoneCancle(String jsonString,
			String subphoneNum) {
		String resultString = JniClient.subphoneCancle(jsonString, subphoneNum);
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 修改副号昵称
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 * @param nickName 昵称
	 */
	static public RespResult subphoneAlias(String jsonString,
			String subphoneNum, String nickName) {
		String resultString = JniClient.subphoneAlias(jsonString, subphoneNum,
				nickName);
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 打开/暂停副号
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 * @param status 开关
	 */
	static public RespResult subphoneSwitch(String jsonString,
			String subphoneNum, ESubphoneStatusTag status) {
		// The status tag becomes its numeric value as a decimal string; status must not be null,
		// since getValue is called on it before the native call.
		String resultString = JniClient.subphoneSwitch(jsonString,
				subphoneNum, status.getValue() + "");
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 开启副号的语音信箱功能开关
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 * @param status 开关
	 */
	static public RespResult subphoneVirOnOff(String jsonString,
			String subphoneNum, ESubphoneStatusTag status) {
		String resultString = JniClient.subphoneVirOnOff(jsonString,
				subphoneNum, status.getValue() + "");
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 副号来电是否短信提醒
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 * @param status 开关
	 */
	static public RespResult subphoneMsgOnOff(String jsonString,
			String subphoneNum, ESubphoneStatusTag status) {
		String resultString = JniClient.subphoneMsgOnOff(jsonString,
				subphoneNum, status.getValue() + "");
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 副号来电是否振铃提醒
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 * @param status 开关
	 */
	static public RespResult subphoneCallReminder(String jsonString,
			String subphoneNum, ESubphoneStatusTag status) {
		String resultString = JniClient.subphoneCallReminder(jsonString,
				subphoneNum, status.getValue() + "");
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 副号呼叫转移
	 * @param jsonString 用户参数
	 * @param subphoneNum 副号
	 * @param status 开关
	 */
	static public RespResult subphoneTiming(String jsonString,
			String subphoneNum, ESubphoneStatusTag status, String start,
			String end, String planMap) {
		// start, end and planMap are passed through untouched, so their format is whatever the
		// native side expects.
		String resultString = JniClient.subphoneTiming(jsonString,
				subphoneNum, status.getValue() + "", start, end, planMap);
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 获取通知消息
	 * @param jsonString 用户参数
	 */
	static public RespMsgList msgQuery(String jsonString) {

		// The message list is parsed directly into RespMsgList and returned without unwrapping.
		String resultString = JniClient.msgQuery(jsonString);

		RespMsgList msgList = (RespMsgList) toObject(resultString,
				RespMsgList.class);

		return msgList;
	}

	/**
	 * 意见反馈
	 * @param jsonString 用户参数
	 * @param phoneNum 手机号码
	 * @param suggestion 意见
	 */
	static public RespResult feedback(String jsonString, String phoneNum,
			String suggestion, String sugContent) {
		// Both suggestion and sugContent go to the native call alongside the phone number.
		String resultString = JniClient.feedback(jsonString, phoneNum,
				suggestion, sugContent);
		ResultLoginDynaPwd loginDynaPwd = (ResultLoginDynaPwd) toObject(
				resultString, ResultLoginDynaPwd.class);

		if (loginDynaPwd != null) {
			return loginDynaPwd.result;
		} else {
			return null;
		}

	}

	/**
	 * 检查版本升级
	 * @param versionCode 版本码
	 * @param plat 平台
	 * @param phoneId 手机ID
	 * @param area 地区
	 */
	static public RespVersion version(String versionCode, String appid,
			String plat, String phoneId, String area, String imsi) {
		// The six arguments must stay in this order to match the native signature; appid and imsi
		// are also sent with the version check.
		String resultString = JniClient.version(versionCode, appid, plat,
				phoneId, area, imsi);
		RespVersion version = (RespVersion) toObject(resultString,
				RespVersion.class);

		return version;
	}

	/**
	 * 配置升级
	 * @param jsonString 用户参数
	 */
	static public RespConfUpdate confupdate(String jsonString) {
		// The configuration reply is returned as a whole RespConfUpdate, null included.
		String resultString = JniClient.confupdate(jsonString);
		RespConfUpdate confUpdate = (RespConfUpdate) toObject(resultString,
				RespConfUpdate.class);

		return confUpdate;
	}
}
