/*
 * Shared constant names for the SDK: numeric service and message codes, option values carried as
 * strings, and the exact key strings that name values. Because this is an interface, any
 * implementing class can use the names unqualified. The string values must match whatever reads
 * them character for character, so their spellings are kept as they stand.
 */
package com.cmcc.sso.sdk.util;

public interface SsoSdkConstants {
	
	/**
	 * Service codes are distinct but not contiguous: 1 to 19, then 33, 34, 40, 41 and 48, so code
	 * that ranges over them must not assume a dense sequence.
	 */
	int SERVICE_AUTOLOGIN = 1;
	int SERVICE_CHECKAPPSIGN = 2;
	int SERVICE_GETTOKEN = 3;				// 获取token
	int SERVICE_GETTOKENBYSELECTED = 4;		// 根据选择获取token
	int SERVICE_GETTOKENBYPWD = 5;			// 根据密码获取token
	int SERVICE_GETTOKENBYSMSCODE = 6;		// 根据短信验证码获取token
	int SERVICE_GETACCOUNTLIST = 7;			// 获取帐号列表
	int SERVICE_CHANGEACCOUNT = 8;			// 更换帐号
	int SERVICE_CLEANSSO = 9;				// 清空SSO
	int SERVICE_REGISTERUSER = 10;			// 注册用户
	int SERVICE_RESETPASSWORD = 11;			// 重置密码
	int SERVICE_CHANGEPASSWORD = 12;		// 修改密码
	int SERVICE_GETSMSCODE = 13;			// 获取短信验证码
	int SERVICE_CANCELLOGIN = 14;			// 取消登录
	int SERVICE_VALIDATECODE = 15;			// 检测验证码输入对错
	int SERVICE_DATASMSFORSELECT = 16;		// 双卡登录上行验证数据短信
	int SERVICE_CHECKSMSCODE = 17;			// 检测短信验证码输入对错
	int SERVICE_REGISTERFORRANDOM = 18;		// 随机密码注册
	int SERVICE_RESETPWDFORRANDOM = 19;		// 随机密码重置密码
	int SERVICE_SETCONNECTURL = 33;			// 修改接口地址
	int SERVICE_CHECKCOMPATIBILITY = 34;	// 检测服务器是否兼容
	int SERVICE_QUERY_SECCODE_STATUS = 40;	// 查询用户是否已设置安全码
	int SERVICE_VERIFY_SECCODE = 41;		// 校验用户安全码
	int SERVICE_SET_SECCODE = 48;			// 设置用户安全码
	
	
	/**
	 * Message codes 1 to 3 reuse the numbers of the first three service codes, so a handler must
	 * know which set a value comes from.
	 */
	int MESSAGE_PROGRESS_SHOW = 1;
	int MESSAGE_PROGRESS_CANCEL = 2;
	int MESSAGE_DIALOG_SHOW = 3;
	
	/**
	 * 上行验证数据短信选择SIM卡
	 * SIM卡0（默认），SIM卡1，SIM卡2
	 */
	int SELECT_SIM_DEFAULT = 0;
	int SELECT_SIM_1 = 1;
	int SELECT_SIM_2 = 2;
	
	/**
	 * Login types are plain strings, so a match depends on the exact text, including the spelling
	 * mannal.
	 */
	String LOGIN_TYPE_DATASMS = "datasms";	// 使用上行验证数据短信
	String LOGIN_TYPE_GBA = "gba";			// 使用GBA认证
	String LOGIN_TYPE_WAP = "wap";			// 使用wap认证
	String LOGIN_TYPE_MANNAL = "mannal";	// 使用手动登录
	String LOGIN_TYPE_DEFAULT = "default";	// 默认
	
	/**
	 * Business types and SMS code purposes give the same operations different strings. Registering
	 * is "1" here but "0" in GET_SMSCODE_REGISTER, and resetting is "2" here but "1" there, so the
	 * two sets are not interchangeable.
	 */
	String BUSI_TYPE_REGISTER = "1";		//注册
	String BUSI_TYPE_RESETPWD = "2";		//重置密码
	String BUSI_TYPE_SMSLOGIN = "3";		//短信验证码登录
	
	String GET_SMSCODE_REGISTER = "0";		//注册
	String GET_SMSCODE_RESETPASSWORD = "1";	//重置密码
	String GET_SMSCODE_LOGIN = "2";			//登录
	String GET_SMSCODE_OTHER = "99";		//其他
	
	String PHONE_IMSI = "IMSI";
	
	String PHONE_TIANYU = "";
	String PHONE_YULONG = "";
	String PHONE_HUAWEI = "huawei";
	String PHONE_SANXING = "samsung";
	String PHONE_HTC = "";
	
	// 用户登录时的认证方式
	/**选择帐号登录*/
	short AUTHN_ACCOUNT_SELECTED = 1;
	/**密码登录*/
	short AUTHN_ACCOUNT_PASSWORD = 2;
	/**短信验证码登录*/
	short AUTHN_ACCOUNT_SMSCODE = 3;
	
	
	/**
	 * 是否为SIP应用
	 * 1：否
	 * 2：是
	 */
	String VALUES_ISSIPAPP_FALSE = "1";
	/**
	 * The flag uses "1" for no and "2" for yes, not "0" and "1", so comparisons must use these
	 * constants rather than treat "1" as true.
	 */
	String VALUES_ISSIPAPP_TRUE = "2";
	
	/**
	 * 安全码相关业务
	 * 0. 安全码设置
	 * 1. 安全码校验
	 */
	String TYPE_SECURITY_CODE_SET = "0";
	String TYPE_SECURITY_CODE_VERIFY = "1";

	String VALUES_KEY_SDKVERSION = "sdkVersion";
	/**
	 * Key text sometimes differs from its constant name, as with reqestNumber here and apkUrl for
	 * VALUES_KEY_APKURI, so use the constant rather than retyping the text.
	 */
	String VALUES_KEY_REQ_NUMBER = "reqestNumber";
	String VALUES_KEY_PHONENUM = "phoneNum";
	String VALUES_KEY_PHONETYPE = "phoneType";
	String VALUES_KEY_APPID = "appid";
	String VALUES_KEY_APPKEY = "appkey";
	String VALUES_KEY_SOURCEID = "sourceid";
	String VALUES_KEY_BUSITYPE = "busitype";
	String VALUES_KEY_CONNECTURL = "connectUrl";
	String VALUES_KEY_PACKAGENAME = "packagename";
	
	String VALUES_KEY_USERNAME = "username";
	String VALUES_KEY_PASSWORD = "password";
	String VALUES_KEY_USERLIST = "userlist";
	String VALUES_KEY_VALIDATE = "validate";
	String VALUES_KEY_PASSID = "passid";
	String VALUES_KEY_LOGINTYPE = "logintype";
	String VALUES_KEY_NEWPASSWORD = "newpassword";
	String VALUES_KEY_SIMNO = "simno";
	String VALUES_KEY_NETWORKTYPE = "networkType";
	String VALUES_KEY_ISSIPAPP = "issipapp";
	String VALUES_KEY_ISMASTERPHONE = "isMasterPhone";
	String VALUES_KEY_ISTEST = "istest";
	String VALUES_KEY_IMSI = "imsi";
	String VALUES_KEY_IMEI = "imei";
	String VALUES_KEY_SESSIONID = "sessionid";
	String VALUES_KEY_CONTENT = "content";
	String VALUES_KEY_TOKEN = "token";
	String VALUES_KEY_EPACKAGE = "epackage";
	String VALUES_KEY_ESIGN = "esign";
	String VALUES_KEY_COMMANDID = "commandid";
	String VALUES_KEY_NEXTCOMMANDID = "nextcommandid";
	String VALUES_KEY_THIRDCOMMANDID = "thirdcommandid";
	String VALUES_KEY_SHOW_UNAME = "showuname";
	String VALUES_KEY_SQN = "sqn";
	String VALUES_KEY_LASTUSERNAME = "lastusername";
	String VALUES_KEY_ISDEFAULT = "isdefault";
	String VALUES_KEY_RANDOMSSO = "randomsso";
	
	String VALUES_KEY_VALIDCODE = "validcode";
	String VALUES_KEY_MANUFACTURER = "manufacturer";
	String VALUES_KEY_CALLSTATE = "callState";
	String VALUES_KEY_DUALSIM = "dualsim";
	String VALUES_KEY_DUALSIM_DATA = "dualsimData";
	String VALUES_KEY_CONNECTSMSPORT = "connectSmsPort";
	String VALUES_KEY_SIMID = "simId";
	
	// 检查服务端版本是否兼容时需要用到的key
	String VALUES_KEY_NEW_VERSION = "new_version";
	String VALUES_KEY_NEW_HASH = "new_hash";
	String VALUES_KEY_NEW_URL = "new_url";
	
	String VALUES_KEY_SIMSTATE = "simState";
	String VALUES_KEY_IFSETSECURITYCODE = "ifsetsecuritycode";
	String VALUES_KEY_ISDOULSIM = "isDoubleSim";
	String VALUES_KEY_SECDESCURL = "secdescurl";
	String VALUES_KEY_RESULT_CODE = "resultCode";
	String VALUES_KEY_RESULT_STRING = "resultString";
	String VALUES_KEY_FILEDIR = "filedir";
	/**
	 * Every VALUES_KEY string in this interface is distinct; a new key reusing one would collide
	 * wherever both are stored under the same name.
	 */
	String VALUES_KEY_CURRENT_LOG_FILE_INDEX = "currentLogFileIndex";
	String VALUES_KEY_LAST_LOG_TIME = "lastLogTime";
	String VALUES_KEY_LAST_CHECK_TIME = "lastCheckTime";
	String VALUES_KEY_SECCODE = "seccode";
	
	
	/**
	 * 从响应头中获取更新信息的key
	 */
	String RESP_HEADER_KEY_UPGRADE_INFO = "upgrade_info";
	String RESP_HEADER_KEY_UPGRADE_SIGNATURE = "upgrade_signature";
	
	String VALUES_KEY_APKURI = "apkUrl";
	String VALUES_KEY_TIMESTAMP = "timestamp";
	
	String VERSION_TAG_COMMON = "COMMON";
}
