package com.dorvonor.issac_globaldht_ndk.api;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespMsgList;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * 早期版本的接口名，各接口转给 GlobalDHTSDK 的同一请求。
 */
public class VerifyCodeApi {

	/** 主号验证：号码 + 验证码注册 */
	public static RespRegister verify(String phoneNumber, String code, String imsi, String imei, String channelCode) {
		return GlobalDHTSDK.userRegister(phoneNumber, code, imsi, imei, channelCode);
	}

	/** 请求绑定号码的验证码 */
	public static RespResult requestVerifyCode(String phoneNumber, String number) {
		// phoneNumber is sent as the authcode field and number as subphone.
		return GlobalDHTSDK.subphoneDynacode(phoneNumber, number);
	}

	/** 校验绑定号码的验证码 */
	public static RespResult checkVerifyCode(String userId, String number, String code) {
		// userId is sent as the authcode field.
		return GlobalDHTSDK.subphoneConfir(userId, number, code);
	}

	public static RespResult submitAdvice(String phoneNumber, String content, String authCode, String version) {
		// Arguments are reordered: authCode goes first and phoneNumber is sent as the contact
		// field.
		return GlobalDHTSDK.feedback(authCode, content, phoneNumber, version);
	}

	public static RespMsgList getMsgList(String deviceId) {
		// deviceId is sent as the authcode field.
		return GlobalDHTSDK.msgQuery(deviceId);
	}

	public static RespResult setSubphoneOnOffTime(String token, String subphone, ESubphoneStatusTag status,
			String ontime, String offtime, String cycle) {
		return GlobalDHTSDK.subphoneTiming(token, subphone, status, ontime, offtime, cycle);
	}

	public static RespSubphoneInfo getSubphoneInfo(String token, String subphone) {
		return GlobalDHTSDK.subphoneInfoGet(token, subphone);
	}
}
