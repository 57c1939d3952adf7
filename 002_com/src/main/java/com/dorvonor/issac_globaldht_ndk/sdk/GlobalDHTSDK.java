package com.dorvonor.issac_globaldht_ndk.sdk;

import android.content.Context;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.OpenLocCities;
import com.dorvonor.issac_globaldht_ndk.bean.ResPoolinfo;
import com.dorvonor.issac_globaldht_ndk.bean.ResPoolstatus;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmMessageResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmToken;
import com.dorvonor.issac_globaldht_ndk.bean.RespAutoCheck;
import com.dorvonor.issac_globaldht_ndk.bean.RespBindSub;
import com.dorvonor.issac_globaldht_ndk.bean.RespConfUpdate;
import com.dorvonor.issac_globaldht_ndk.bean.RespGetTariff;
import com.dorvonor.issac_globaldht_ndk.bean.RespInsertAlarmMessageResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespMarketing;
import com.dorvonor.issac_globaldht_ndk.bean.RespMsgList;
import com.dorvonor.issac_globaldht_ndk.bean.RespPoolSub;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResourceCheckInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSmsFetch;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubInfoNew;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphonePool;
import com.dorvonor.issac_globaldht_ndk.bean.RespUserInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespVersion;
import com.dorvonor.issac_globaldht_ndk.bean.ResultLoginDynaPwd;
import com.dorvonor.issac_globaldht_ndk.https.HttpsUtil;
import com.dorvonor.issac_json.json.parse.GsonParse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CopyOfGlobalDHTSDK 的正式版本：每个接口把参数组成 json，经 HttpsUtil 发到
 * /ykdh/appserver/v1.0.0/ 下的对应路径，再把返回的 json 转成响应对象。
 */
public class GlobalDHTSDK extends CopyOfGlobalDHTSDK {

	/**
	 * Built from the fixed address, so HttpsUtil.resolve can send every call here to the address
	 * in the server property.
	 */
	private static final String BASE_URL = HttpsUtil.SERVER + "/ykdh/appserver/v1.0.0/";

	/** 参数按 名,值,名,值... 组成 json 对象 */
	private static String request(String path, Map<String, String> header, String... nameValues) {
		// LinkedHashMap keeps the JSON keys in the order given. A repeated name keeps its first
		// position and its last value.
		Map<String, String> body = new LinkedHashMap<String, String>();
		// Pairs are read two at a time, and a trailing name without a value is dropped:
		// ("a","1","b") sends only a.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			body.put(nameValues[i], nameValues[i + 1]);
		}
		// Null when the request fails or the status isn't 200.
		return HttpsUtil.request_Str(BASE_URL + path, new GsonParse().dto2Json(body), header);
	}

	/** 只带 result 的响应，取出其中的 result */
	private static RespResult result(String path, String... nameValues) {
		// Every result-only path parses into ResultLoginDynaPwd and hands back its result.
		ResultLoginDynaPwd resp = (ResultLoginDynaPwd) toObject(request(path, null, nameValues),
				ResultLoginDynaPwd.class);
		// Null when no response object comes back, so callers must check before reading the id.
		return resp != null ? resp.result : null;
	}

	/** 用户登陆页：下发动态密码 */
	static public RespResult loginDynaPwd(String mobile) {
		return result("user/LoginDynaPwd", "phoneNumber", mobile);
	}

	/** 用户注册：主号码 + 动态密码 */
	static public RespRegister userRegister(String phoneNumber, String dynaPwd, String imsi, String imei,
			String channelCode) {
		return (RespRegister) toObject(request("user/register", null, "phoneNumber", phoneNumber,
				"dynaPwd", dynaPwd, "imsi", imsi, "imei", imei, "channelCode", channelCode), RespRegister.class);
	}

	/** 按 IMSI 自动注册 */
	static public RespRegister userAutoRegister(String phoneNumber, String imsi, String imei, String channelCode) {
		// Delegates to userAutoGRegister from CopyOfGlobalDHTSDK.
		return userAutoGRegister(phoneNumber, imsi, imei, channelCode);
	}

	/** 一键登录：以 token 换取 authcode */
	static public RespAutoCheck userHTXZCheck(String token, String channelCode) {
		return (RespAutoCheck) toObject(request("user/htxzregister", null, "token", token,
				"channelCode", channelCode), RespAutoCheck.class);
	}

	/** 用户登陆 */
	static public RespResult userLogin(String authcode, String cliVer) {
		// Passes a null token to the three-argument form.
		return userLogin(authcode, cliVer, null);
	}

	static public RespResult userLogin(String authcode, String cliVer, String token) {
		// The token key always goes into the body map, even when the token is null.
		return result("user/login", "authcode", authcode, "cliVer", cliVer, "token", token);
	}

	/** 获取用户信息 */
	static public RespUserInfo userInfo(String authcode) {
		return (RespUserInfo) toObject(request("user/info", null, "authcode", authcode), RespUserInfo.class);
	}

	/** 获取副号码池 */
	static public RespSubphonePool subphonePool(String authcode, String areaCode, String strategy) {
		return (RespSubphonePool) toObject(request("subPhone/pool", null, "authcode", authcode,
				"areaCode", areaCode, "strategy", strategy), RespSubphonePool.class);
	}

	/** 请求开通副号的验证码 */
	static public RespResult subphoneDynacode(String authcode, String subphone) {
		return result("subPhone/dynacode", "authcode", authcode, "subphone", subphone);
	}

	/** 实际开通副号 */
	static public RespResult subphoneConfir(String authcode, String subphone, String dynacode) {
		return result("subPhone/confir", "authcode", authcode, "subphone", subphone, "dynacode", dynacode);
	}

	/** 取消副号使用 */
	static public RespResult subphoneCancle(String authcode, String subphone) {
		return result("subPhone/cancle", "authcode", authcode, "subphone", subphone);
	}

	/** 修改副号昵称 */
	static public RespResult subphoneAlias(String authcode, String subphone, String alias) {
		return result("subPhone/alias", "authcode", authcode, "subphone", subphone, "alias", alias);
	}

	/** 打开/暂停副号 */
	static public RespResult subphoneSwitch(String authcode, String subphone, ESubphoneStatusTag status) {
		// status must not be null: getValue() on it throws before any request is made. The flag is
		// sent as its value in text.
		return result("subPhone/switch", "authcode", authcode, "subphone", subphone, "flag", status.getValue() + "");
	}

	/** 副号语音信箱开关 */
	static public RespResult subphoneVirOnOff(String authcode, String subphone, ESubphoneStatusTag status) {
		// Same flag rule as subphoneSwitch; only the path differs.
		return result("subPhone/vironoff", "authcode", authcode, "subphone", subphone, "flag", status.getValue() + "");
	}

	/** 副号来电短信提醒开关 */
	static public RespResult subphoneMsgOnOff(String authcode, String subphone, ESubphoneStatusTag status) {
		return result("subPhone/msgonoff", "authcode", authcode, "subphone", subphone, "flag", status.getValue() + "");
	}

	/** 副号来电振铃提醒开关 */
	static public RespResult subphoneCallReminder(String authcode, String subphone, ESubphoneStatusTag status) {
		return result("subPhone/callreminder", "authcode", authcode, "subphone", subphone,
				"flag", status.getValue() + "");
	}

	/** 副号定时开关机（一组） */
	static public RespResult subphoneTiming(String authcode, String subphone, ESubphoneStatusTag status,
			String ontime, String offtime, String date) {
		// Same path as subphoneTimingNew, but this form sends only the first group's keys.
		return result("subPhone/timing", "authcode", authcode, "subphone", subphone,
				"switchstate", status.getValue() + "", "begin", ontime, "end", offtime, "date", date);
	}

	/** 副号定时开关机（两组） */
	static public RespResult subphoneTimingNew(String authcode, String subphone, ESubphoneStatusTag status,
			String ontime, String offtime, String date, ESubphoneStatusTag status2, String ontime2,
			String offtime2, String date2) {
		// The second group uses the same keys with a 2 suffix; status2 must not be null either.
		return result("subPhone/timing", "authcode", authcode, "subphone", subphone,
				"switchstate", status.getValue() + "", "begin", ontime, "end", offtime, "date", date,
				"switchstate2", status2.getValue() + "", "begin2", ontime2, "end2", offtime2, "date2", date2);
	}

	/** 获取单个副号信息 */
	static public RespSubphoneInfo subphoneInfoGet(String authcode, String subphone) {
		return (RespSubphoneInfo) toObject(request("subPhone/infoget", null, "authcode", authcode,
				"subphone", subphone), RespSubphoneInfo.class);
	}

	/** 获取单个副号信息，按新版字段（实名制、定时、资费）读取 */
	static public RespSubInfoNew subphoneInfoGetNew(String authcode, String subphone) {
		// Same request as subphoneInfoGet; only the response class differs.
		return (RespSubInfoNew) toObject(request("subPhone/infoget", null, "authcode", authcode,
				"subphone", subphone), RespSubInfoNew.class);
	}

	/** 可开通副号的城市 */
	static public OpenLocCities acrossCities(String authcode) {
		return (OpenLocCities) toObject(request("subPhone/OpenLoc", null, "authcode", authcode),
				OpenLocCities.class);
	}

	/** 副号短信提取 */
	static public RespSmsFetch smsFetch(String authcode, String subphone) {
		return (RespSmsFetch) toObject(request("subPhone/smsfetch", null, "authcode", authcode,
				"subphone", subphone), RespSmsFetch.class);
	}

	/** 获取通知消息 */
	static public RespMsgList msgQuery(String authcode) {
		return (RespMsgList) toObject(request("msgquery", null, "authcode", authcode), RespMsgList.class);
	}

	/** 意见反馈 */
	static public RespResult feedback(String authcode, String content, String contact, String appversion) {
		// contact is the third argument; VerifyCodeApi.submitAdvice passes the phone number there.
		return result("feedback", "authcode", authcode, "content", content, "contact", contact,
				"appversion", appversion);
	}

	/** 检查版本升级 */
	static public RespVersion version(String versionCode, String appid, String plat, String phoneId,
			String area, String imsi) {
		// The argument versionCode is sent under the key "version".
		return (RespVersion) toObject(request("version", null, "version", versionCode, "appid", appid,
				"plat", plat, "phoneId", phoneId, "area", area, "imsi", imsi), RespVersion.class);
	}

	/** 配置升级 */
	static public RespConfUpdate confupdate(String dataver) {
		return (RespConfUpdate) toObject(request("confupdate", null, "dataver", dataver), RespConfUpdate.class);
	}

	/** 资源包检查 */
	static public RespResourceCheckInfo resourceCheck(String plat, String versionCode, String resVersion) {
		return (RespResourceCheckInfo) toObject(request("resource/check", null, "plat", plat,
				"version", versionCode, "resversion", resVersion), RespResourceCheckInfo.class);
	}

	/** 短信闹钟接口的身份头：主号与副卡号 */
	static public String getEbHeaderWithFuKa(Context context, String mainNumber, String fuKaNumber) {
		// context is not used. mainNumber "A" and fuKaNumber "B" give "mainnumber=A;fukanumber=B",
		// and a null number appears as "null".
		return "mainnumber=" + mainNumber + ";fukanumber=" + fuKaNumber;
	}

	static public RespAlarmToken getAlarmToken(String headerName, String header) {
		// All alarm calls share user/adalarmclock and differ only by operationType. The identity
		// goes as one header named headerName.
		return (RespAlarmToken) toObject(request("user/adalarmclock", Collections.singletonMap(headerName, header),
				"operationType", "token"), RespAlarmToken.class);
	}

	static public RespInsertAlarmMessageResult addAlarmMessage(String headerName, String header, String mainNumber,
			String state, String cycle, String title, String fuKaNumber, String time, String dates, String md5,
			String filePath) {
		// add sends no clockid; update and delete name the clock by clockid.
		return (RespInsertAlarmMessageResult) toObject(request("user/adalarmclock",
				Collections.singletonMap(headerName, header), "operationType", "add", "mainnumber", mainNumber,
				"clockstate", state, "cycleidentifier", cycle, "clocktitle", title, "callednumber", fuKaNumber,
				"clocktime", time, "datealarm", dates, "md5", md5, "filepath", filePath),
				RespInsertAlarmMessageResult.class);
	}

	static public RespAlarmMessageResult updateAlarmMessage(String headerName, String header, String mainNumber,
			String state, String cycle, String title, String fuKaNumber, String clockId, String time, String dates,
			String md5, String filePath) {
		return (RespAlarmMessageResult) toObject(request("user/adalarmclock",
				Collections.singletonMap(headerName, header), "operationType", "update", "mainnumber", mainNumber,
				"clockstate", state, "cycleidentifier", cycle, "clocktitle", title, "callednumber", fuKaNumber,
				"clockid", clockId, "clocktime", time, "datealarm", dates, "md5", md5, "filepath", filePath),
				RespAlarmMessageResult.class);
	}

	static public RespAlarmMessageResult deleteAlarmMessage(String headerName, String header, String cycle,
			String mainNumber, String clockId) {
		return (RespAlarmMessageResult) toObject(request("user/adalarmclock",
				Collections.singletonMap(headerName, header), "operationType", "delete", "cycleidentifier", cycle,
				"mainnumber", mainNumber, "clockid", clockId), RespAlarmMessageResult.class);
	}

	/** 连通测试：服务器原样返回 */
	static public String test(String text) {
		// Returns the raw response text without parsing, or null on failure.
		return request("test", null, "text", text);
	}

	/** 营销活动列表 */
	static public RespMarketing marketing(String authcode, String channel) {
		return (RespMarketing) toObject(request("marketing", null, "authcode", authcode, "channel", channel),
				RespMarketing.class);
	}
	/** 申请开通虚拟副号 */
	static public RespResult subphoneVirApply(String authcode, String subphone) {
		return result("subPhone/virapply", "authcode", authcode, "subphone", subphone);
	}

	/** 号码池策略：personal（按主号尾号挑号）或 standard */
	static public ResPoolinfo poolInfo(String authcode) {
		return (ResPoolinfo) toObject(request("subPhone/poolinfo", null, "authcode", authcode), ResPoolinfo.class);
	}

	/** 按城市取号码池，含主号尾号匹配的号码 */
	static public RespPoolSub poolSub(String authcode, String tailnum, String locationid) {
		return (RespPoolSub) toObject(request("subPhone/poolsub", null, "authcode", authcode,
				"tailnum", tailnum, "locationid", locationid), RespPoolSub.class);
	}

	/** 号码池中号码的状态，号码以逗号分隔 */
	static public ResPoolstatus poolStatus(String authcode, String poollist) {
		// poollist is one comma-separated string, e.g. two numbers joined as "n1,n2".
		return (ResPoolstatus) toObject(request("subPhone/poolstatus", null, "authcode", authcode,
				"poollist", poollist), ResPoolstatus.class);
	}

	/** 可订购的资费 */
	static public RespGetTariff getTariff(String authcode) {
		return (RespGetTariff) toObject(request("subPhone/gettariff", null, "authcode", authcode),
				RespGetTariff.class);
	}

	/** 以选定资费订购号码池中的号码 */
	static public RespBindSub bindSub(String authcode, String subphone, String tariffid) {
		// tariffid is the id of a Tarifflist entry from getTariff.
		return (RespBindSub) toObject(request("subPhone/bindsub", null, "authcode", authcode,
				"subphone", subphone, "tariffid", tariffid), RespBindSub.class);
	}
}
