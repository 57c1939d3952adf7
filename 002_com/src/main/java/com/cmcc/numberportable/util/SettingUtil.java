/*
 * Persists user settings and login state in SharedPreferences, with a get/save pair per setting.
 * Most pairs open a private file named by one of the constants and use a separate hard-coded key
 * inside it, so both the file name and the key must match for a value to round-trip. Several
 * settings share one file, such as the Show_Sms file and the file "data", which SIMSUtil also
 * writes. Each save commits synchronously, and each getter supplies its own default when the key
 * is absent. The main number is delegated to the SettingUtil in the utils package.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtil {
	/**
	 * These constants name preference files, not keys; for example, saveWhichSIM writes key
	 * "whichSIM" inside the file named by whichSIM.
	 */
	public static final String SMSCode = "SMSCode";
	public static final String DEFAULT_NUMBER_NAME = "defaultNumberName";
	public static final String TabIndex = "tabIndex";
	public static final String DISPLAY_FIRST_PAGE = "displayFirstPage";
	public static final String DISPLAY_NUMBER_ON_TITLE = "displayNumberOnTitle";
	public static final String DISPLAY_ROTATE_SCREEN = "displayRotateScreen";
	public static final String Message_Receive = "messageReceive";
	public static final String Call_Window = "callWindow";
	public static final String Call_Frame = "callFrame";
	public static final String Main_number = "MainNumber";
	public static final String Old_Main_number = "OldMainNumber";
	public static final String App_Key = "appKey";
	public static final String Auth_Code ="authCode";
	public static final String isFirst_Login ="isFirstLogin";
	public static final String Imsi = "Imsi";
	public static final String isDoubleSIM = "doubleSIM";
	public static final String whichSIM = "whichSIM";
	public static final String Check_Version = "checkVersion";
	public static final String Have_newVersion = "NewVersion";
	public static final String Show_free = "ShowFree";
	public static final String Show_new = "showNew";
	public static final String Show_Sms = "showSms";
	public static final String Add_Contact = "addContact";

	/**
	 * The file and the key are both "SMSCode"; getSMSCode returns "" until a code is saved.
	 */
	public static void saveSMSCode(Context ctx, String smsCode) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(SMSCode,
				Context.MODE_PRIVATE).edit();

		sharedata.putString("SMSCode", smsCode);
		sharedata.commit();
	}

	public static String getSMSCode(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(SMSCode,
				Context.MODE_PRIVATE);
		return preferences.getString("SMSCode", "");
	}
	//副号判断
	public static void saveWhichSIM(Context ctx, int whichS) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(whichSIM,
				Context.MODE_PRIVATE).edit();

		sharedata.putInt("whichSIM", whichS);
		sharedata.commit();
	}

	public static int getWhichSIM(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(whichSIM,
				Context.MODE_PRIVATE);
		return preferences.getInt("whichSIM", 0);
	}
	
	public static void saveDoubleSIM(Context ctx, boolean isDoubleS) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(isDoubleSIM,
				Context.MODE_PRIVATE).edit();

		sharedata.putBoolean("doubleSIM", isDoubleS);
		sharedata.commit();
	}
	/**
	 * Defaults to false, so the device counts as single-SIM until saveDoubleSIM(ctx, true) has
	 * run.
	 */
	public static boolean getIsDoubleSIM(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(isDoubleSIM,
				Context.MODE_PRIVATE);
		return preferences.getBoolean("doubleSIM",false);
	}
	//设置默认副号信息
	public static void saveDefaultNumber(Context ctx, String number) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(DEFAULT_NUMBER_NAME,
				Context.MODE_PRIVATE).edit();
		sharedata.putString("number", number);
		sharedata.commit();
	}

	public static String getSavedDefaultNumber(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(
				DEFAULT_NUMBER_NAME, Context.MODE_PRIVATE);
		// Unlike most getters here, the default is null, so callers must check for null rather
		// than for an empty string.
		return preferences.getString("number", null);
	}

	public static void saveTabIndex(Context ctx, int index) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(TabIndex,
				Context.MODE_PRIVATE).edit();

		sharedata.putInt("index", index);

		sharedata.commit();
	}

	public static int getTabIndex(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(TabIndex,
				Context.MODE_PRIVATE);
		// -1 means no tab index was ever saved.
		return preferences.getInt("index", -1);
	}
	//显示界面设置
	public static void saveDisplayPage(Context ctx, String page) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(DISPLAY_FIRST_PAGE,
				Context.MODE_PRIVATE).edit();

		// The page is stored as a display string; the getter's default is a fixed text, so saved
		// values compare against text, not an index.
		sharedata.putString("page", page);
		sharedata.commit();
	}
	
	public static String getSavedDisplayPage(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(DISPLAY_FIRST_PAGE,
				Context.MODE_PRIVATE);
		return preferences.getString("page", "联系人页面");	//默认首页为联系人页面
	}
	
	//是否显示号码在标题上
	public static void saveDisplayNumberOnTitle(Context ctx, boolean needShow) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(DISPLAY_NUMBER_ON_TITLE,
				Context.MODE_PRIVATE).edit();
		// Key "show" in the DISPLAY_NUMBER_ON_TITLE file; the getter defaults to true.
		sharedata.putBoolean("show", needShow);
		sharedata.commit();
	}
	
	public static boolean getDisplayNumberOnTitle(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(DISPLAY_NUMBER_ON_TITLE,Context.MODE_PRIVATE);
		return preferences.getBoolean("show", true);	//默认显示号码在标题上
	}
	
	//是否自动旋转屏幕
	public static void saveDisplayAutoRotateScreen(Context ctx, boolean isAuto) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(DISPLAY_ROTATE_SCREEN,
				Context.MODE_PRIVATE).edit();
		// Key "rotate" in its own file; the getter defaults to false.
		sharedata.putBoolean("rotate", isAuto);
		sharedata.commit();
	}
	
	public static boolean getDisplayAutoRotateScreen(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(DISPLAY_ROTATE_SCREEN,Context.MODE_PRIVATE);
		return preferences.getBoolean("rotate", false);	//默认不旋转
	}

	//消息接收的选择
	public static void saveMessageReceive(Context ctx) {
		// Toggles the flag rather than setting it: it reads the current value (default true) and
		// writes the opposite, so the first call on a fresh install stores false and each later
		// call flips it again.
		boolean b=getMessageReceive(ctx);
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Message_Receive,
				Context.MODE_PRIVATE).edit();
		if(b){
			sharedata.putBoolean("receive",false);
		}else{
			sharedata.putBoolean("receive", true);
		}
		
		sharedata.commit();
	}
	
	public static boolean getMessageReceive(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Message_Receive,Context.MODE_PRIVATE);
		return preferences.getBoolean("receive", true);	//默认自动接收
	}
	//拔号语音
	public static void setCallWindow(Context ctx) {
		// Same read-then-invert toggle on key "callwin" with default true; two calls in a row
		// restore the starting value.
		boolean b=getCallWindow(ctx);
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Call_Window,
				Context.MODE_PRIVATE).edit();
		if(b){
			sharedata.putBoolean("callwin",false);
		}else{
			sharedata.putBoolean("callwin", true);
		}
		sharedata.commit();
	}

	public static boolean getCallWindow(Context ctx) {
		SharedPreferences sharedata = ctx.getSharedPreferences(Call_Window,
				Context.MODE_PRIVATE);
		return sharedata.getBoolean("callwin", true);
	}
	//拨号界面
	public static void setCallFrame(Context ctx) {
		// Toggle on key "callfram" in the Call_Frame file; the first call on a fresh install
		// stores false.
		boolean b=getCallFrame(ctx);
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Call_Frame,
				Context.MODE_PRIVATE).edit();
		if(b){
			sharedata.putBoolean("callfram",false);
		}else{
			sharedata.putBoolean("callfram", true);
		}
		sharedata.commit();
	}

	public static boolean getCallFrame(Context ctx) {
		SharedPreferences sharedata = ctx.getSharedPreferences(Call_Frame,
				Context.MODE_PRIVATE);
		return sharedata.getBoolean("callfram", true);
	}

	public static void saveMainNumber(Context ctx, String number) {
		// Stores the number after ContactUtil.getNumber transforms it, not the raw input, in the one form utils.SettingUtil keeps.
		com.cmcc.numberportable.utils.SettingUtil.saveMainNumber(ctx, ContactUtil.getNumber(number));
	}

	public static String getMainNumber(Context ctx) {
		return com.cmcc.numberportable.utils.SettingUtil.getMainNumber(ctx);
	}
	
	/**
	 * The auth code and app key each live in their own file, and their getters return "" when
	 * absent.
	 */
	public static void saveAuthCode(Context ctx, String authCode) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Auth_Code,
				Context.MODE_PRIVATE).edit();
		sharedata.putString("authCode", authCode);
		sharedata.commit();
	}
	
	public static String getAuthCode(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Auth_Code,
				Context.MODE_PRIVATE);
		return preferences.getString("authCode", "");
	}
	
	public static void saveAppkey(Context ctx, String app_key) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(App_Key,
				Context.MODE_PRIVATE).edit();
		sharedata.putString("app_key", app_key);
		sharedata.commit();
	}
	
	public static String getAppkey(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(App_Key,
				Context.MODE_PRIVATE);
		return preferences.getString("app_key", "");
	}
	
	public static void saveOldMainNumber(Context ctx, String number) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Old_Main_number,
				Context.MODE_PRIVATE).edit();
		// Passes the number through ContactUtil.getNumber, as saveMainNumber does, so the old and
		// current main numbers are stored after the same transformation.
		sharedata.putString("oldMainNumber", ContactUtil.getNumber(number));
		sharedata.commit();
	}

	public static String getOldMainNumber(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Old_Main_number,
				Context.MODE_PRIVATE);
		return preferences.getString("oldMainNumber", "");
	}
	
	public static void saveImsi(Context ctx, String number) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Imsi,
				Context.MODE_PRIVATE).edit();
		// This "imsi" key sits in the file named "Imsi", which is separate from the "data" file
		// that SIMSUtil.saveIMSI writes, so the two stored IMSI values change independently.
		sharedata.putString("imsi", number);
		sharedata.commit();
	}
	
	public static String getImsi(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Imsi,
				Context.MODE_PRIVATE);
		return preferences.getString("imsi", "");
	}
	
	public static void saveShowFree(Context ctx, boolean ifShowFree) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Show_free,
				Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("ifShowFree", ifShowFree);
		sharedata.commit();
	}
	
	public static boolean getIfShowFree(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Show_free,
				Context.MODE_PRIVATE);
		// Defaults to true until saveShowFree(ctx, false) is committed.
		return preferences.getBoolean("ifShowFree", true);
	}
	
	
	/**
	 * The Show_new file holds two independent flags, "NewIconShow" here and "IfShowNew" below, and
	 * both default to true.
	 */
	public static void saveShowNewIcon(Context context, boolean status_flag){
		SharedPreferences.Editor sharedata = context.getSharedPreferences(Show_new,Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("NewIconShow", status_flag);
		sharedata.commit();
	}
	
	public static boolean getShowNewIcon(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Show_new,Context.MODE_PRIVATE);
		return preferences.getBoolean("NewIconShow", true);
	}
	
	
	/**
	 * The parameter named ifShowFree is written to key "IfShowNew" in the Show_new file, not to
	 * the Show_free file.
	 */
	public static void saveShowNew(Context ctx, boolean ifShowFree) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Show_new,
				Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("IfShowNew", ifShowFree);
		sharedata.commit();
	}
	
	public static boolean getIfShowNew(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Show_new,
				Context.MODE_PRIVATE);
		return preferences.getBoolean("IfShowNew", true);
	}
	
	public static void saveNewVersion(Context ctx, boolean newVersion) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Have_newVersion,
				Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("newVersion", newVersion);
		sharedata.commit();
	}
	
	public static boolean getNewVersion(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(
				Have_newVersion, Context.MODE_PRIVATE);
		// Defaults to false, so no newer version is reported until saveNewVersion(ctx, true) has
		// run.
		return preferences.getBoolean("newVersion", false);
	}
	
	/**
	 * Stores a day string in the Check_Version file; getToday returns "0" when nothing was saved,
	 * so comparing it with any real day string finds a difference on the first run.
	 */
	public static void saveToday(Context ctx, String today) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Check_Version,
				Context.MODE_PRIVATE).edit();
		sharedata.putString("today", today);
		sharedata.commit();
	}
	
	public static String getToday(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Check_Version,
				Context.MODE_PRIVATE);
		return preferences.getString("today", "0");
	}
	
	/**
	 * The Show_Sms file holds three booleans: "showSms" and "showSmsWindow" default to false, and
	 * "fuhaoCallRemind" defaults to true. Each pair of methods reads and writes only its own key.
	 */
	public static void saveShowSms(Context ctx, boolean showSms) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(Show_Sms, Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("showSms", showSms);
		sharedata.commit();
	}
	
	public static boolean getIfShowSms(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Show_Sms, Context.MODE_PRIVATE);
		return preferences.getBoolean("showSms", false);//默认为false，不显示短信接收浮窗
	}
	
	public static boolean getSmsWindow(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Show_Sms, Context.MODE_PRIVATE);
		return preferences.getBoolean("showSmsWindow", false);//默认为false，不显示短信接收浮窗
	}
	
	public static void saveSmsWindow(Context ctx, boolean isShow) {
		SharedPreferences sharedata = ctx.getSharedPreferences(Show_Sms, Context.MODE_PRIVATE);
		// commit runs synchronously on the calling thread, and its boolean result is dropped here.
		sharedata.edit().putBoolean("showSmsWindow", isShow).commit();
	}
	
	public static boolean getfuhaoCallRemind(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(Show_Sms, Context.MODE_PRIVATE);
		return preferences.getBoolean("fuhaoCallRemind", true);//默认为true，提醒
	}
	
	public static void savefuhaoCallRemind(Context ctx, boolean isShow) {
		SharedPreferences sharedata = ctx.getSharedPreferences(Show_Sms, Context.MODE_PRIVATE);
		sharedata.edit().putBoolean("fuhaoCallRemind", isShow).commit();
	}
	
	public static boolean isClickButtonOfWelcome(Context ctx) {
		// Reads from the shared "data" file, which also holds the SIMSUtil IMSI, preZipTime,
		// applyViceSuccess, showViceNumber and firstComingTip.
		SharedPreferences preferences = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
		return preferences.getBoolean("isClickButtonOfWelcome", true);//默认为true，即用户没有进入过登录界面
	}
	
	public static void SaveisClickButtonOfWelcome(Context ctx, boolean isFirst) {
		SharedPreferences sharedata = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
		sharedata.edit().putBoolean("isClickButtonOfWelcome", isFirst).commit();
	}
	
	/**
	 * Defaults to true, so getIsFirstLogin reports a first login until saveIsFirstLogin(ctx,
	 * false) is committed.
	 */
	public static void saveIsFirstLogin(Context ctx, boolean isFirstLogin) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(isFirst_Login,
				Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("isFirstLogin", isFirstLogin);
		sharedata.commit();
	}
	
	public static boolean getIsFirstLogin(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences(
				isFirst_Login, Context.MODE_PRIVATE);
		return preferences.getBoolean("isFirstLogin", true);	//默认为true，即用户第一次使用
	}

	public static void savePreZipTime(Context ctx, String day) {
		// Stores the day string as given; getPreZipTime returns "" if none was saved.
		ctx.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("preZipTime", day).commit();
	}

	public static String getPreZipTime(Context ctx) {
		return ctx.getSharedPreferences("data", Context.MODE_PRIVATE).getString("preZipTime", "");
	}

	/** 退出登录时保存的主号码，登录页用它预填 */
	public static void saveKeepedMainNumber(Context ctx, String number) {
		// Uses the Main_number file name with its own key "keepedMainNumber", and stores the value
		// as passed, without ContactUtil.getNumber.
		ctx.getSharedPreferences(Main_number, Context.MODE_PRIVATE).edit().putString("keepedMainNumber", number).commit();
	}

	public static String getKeepedMainNumber(Context ctx) {
		return ctx.getSharedPreferences(Main_number, Context.MODE_PRIVATE).getString("keepedMainNumber", "");
	}

	/** 短信通知办理成功的副号，提示框关闭时存null */
	public static void saveApplyViceSuccess(Context ctx, String viceNumber) {
		// In SharedPreferences, putString with a null value removes the key, so storing null makes
		// getApplyViceSuccess fall back to its null default.
		ctx.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("applyViceSuccess", viceNumber).commit();
	}

	public static String getApplyViceSuccess(Context ctx) {
		return ctx.getSharedPreferences("data", Context.MODE_PRIVATE).getString("applyViceSuccess", null);
	}

	public static void saveShowViceNumber(Context ctx, String viceNumber) {
		ctx.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("showViceNumber", viceNumber).commit();
	}

	public static String getShowViceNumber(Context ctx) {
		// As with applyViceSuccess, saving null removes the key, and the getter then returns null.
		return ctx.getSharedPreferences("data", Context.MODE_PRIVATE).getString("showViceNumber", null);
	}

	/** 第一次进入提醒设置，默认为true */
	public static void saveFirstComingTip(Context ctx, boolean isFirst) {
		ctx.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("firstComingTip", isFirst).commit();
	}

	public static boolean getFirstComingTip(Context ctx) {
		return ctx.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("firstComingTip", true);
	}

	/** 推送的设备token */
	public static String getToken(Context ctx) {
		// This is not a stored preference: each call asks the Umeng push SDK for the device
		// registration id.
		return com.umeng.message.PushAgent.getInstance(ctx).getRegistrationId();
	}
}
