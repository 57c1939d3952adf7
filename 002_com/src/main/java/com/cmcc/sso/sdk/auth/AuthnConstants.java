/*
 * Holds the shared vocabulary of the authentication SDK: short authentication-type tags, numeric
 * result codes and the exact string keys used in request headers, request parameters, response
 * headers and upgrade records. The class has only public static final fields and no methods or
 * state, so any code that reads these values depends on them staying stable. Codes are grouped by
 * numeric prefix: 103xxx for server codes, 102xxx for client codes, 104xxx for result codes and
 * 106xxx for GBA client errors. Within each prefix, sub-ranges mark smaller families, and each
 * family sits in its own block.
 */
package com.cmcc.sso.sdk.auth;

public class AuthnConstants {
	
	/**
	 * Each authentication-type tag is a short upper-case string literal. Because these are
	 * compile-time constants, Java copies their values into every class that reads them, so
	 * changing one also requires recompiling those classes, or they keep the old value.
	 */
	public static final String AUTH_TYPE_UP = "UP";
	public static final String AUTH_TYPE_CP = "CP";
	public static final String AUTH_TYPE_CK = "CK";
	public static final String AUTH_TYPE_RP = "RP";
	public static final String AUTH_TYPE_RG = "RG";
	public static final String AUTH_TYPE_VC = "VC";
	public static final String AUTH_TYPE_HS = "HS";
	public static final String AUTH_TYPE_DUP = "DUP";
	public static final String AUTH_TYPE_WP = "WP";
	public static final String AUTH_TYPE_QAP = "QAP";
	public static final String AUTH_TYPE_GBA = "GBA";
	
	/**
	 * Server codes start with 103000 for success, and the failures follow in the 1031xx range.
	 * Declaration order does not match numeric order (103103 comes before 103101 and 103102), so
	 * search by value, not by position, before adding a code, or a value may be reused.
	 */
	public static final int SERVER_CODE_SUCCESS = 103000;
	public static final int SERVER_CODE_USER_NO_EXIST = 103103;
	public static final int SERVER_CODE_SIGN_VALIDATE_FAIL = 103101;
	public static final int SERVER_CODE_SIGN_AUTH_FAIL = 103102;
	public static final int SERVER_CODE_ERROR_PASSWORD = 103105;
	public static final int SERVER_CODE_ERROR_USERNAME = 103106;
	public static final int SERVER_CODE_NO_SUPPORT_AUTH = 103104;
	public static final int SERVER_CODE_RANDOM_EXIST = 103107;
	public static final int SERVER_CODE_SMS_PASSWORD_ERROR = 103108;
	public static final int SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR = 103109;
	public static final int SERVER_CODE_RAND_ERROR = 103110;
	public static final int SERVER_CODE_WAPIP_ERROR = 103111;
	public static final int SERVER_CODE_REQ_ERROR = 103112;
	public static final int SERVER_CODE_TOKEN_VALIDATE_ERROR = 103113;
	public static final int SERVER_CODE_KS_EXPIRE_ERROR = 103114; // 当原btid对应的ks失效
	public static final int SERVER_CODE_KS_NO_EXIST = 103115;
	public static final int SERVER_CODE_TV_SQN_ERROR = 103116;
	public static final int SERVER_CODE_MAC_ERROR = 103117;
	public static final int SERVER_CODE_SOURCEID_NOEXIST = 103118;
	public static final int SERVER_CODE_APPID_NOEXIST_CODE = 103119; // appid不存在
	public static final int SERVER_CODE_CLIENTAUTH_NOT_EXIST = 103120; // clientAuth不存在
	public static final int SERVER_CODE_PASSID_NOT_EXIST = 103121; // PASSID不存在
	public static final int SERVER_CODE_BTID_NOT_EXIST = 103122; // BTID不存在
	public static final int SERVER_CODE_REDISINFO_NOEXIST_CODE = 103123;
	public static final int SERVER_CODE_KSNAF_CALIDATE_FAIL = 103124;
	public static final int SERVER_CODE_MSISDN_FORMAT = 103125; // MSISDN存在格式不符合
	public static final int SERVER_CODE_MOBILENUMBER_NOEXIST_CODE = 103126;
	public static final int SERVER_CODE_CRT_CHECK_TIMEOUT = 103127; // 证书过期到期时间检测错误
	/**
	 * This value, 103128, is separate from SERVER_CODE_BTID_NOT_EXIST (103122) even though the two
	 * names are nearly identical, so pick the constant by the number the other side expects.
	 */
	public static final int SERVER_CODE_BTID_NOEXIST_CODE = 103128;
	public static final int SERVER_CODE_MSGTYPE = 103129; // msgtype错误
	public static final int SERVER_CODE_OLDPWD_CANNOTBE_NEWPWD = 103130; // 新密码不能与原密码相同
	public static final int SERVER_CODE_PASSWORD_TOO_SIMPLE = 103131; // 密码过于简单
	public static final int SERVER_CODE_REGISTER_USER = 103132; // 注册用户已经存在
	public static final int SERVER_CODE_SOURCEID_ILEGAL_CODE = 103133; // sourceId不合法
	public static final int SERVER_CODE_MOBILENUMBER_IS_NULL_CODE = 103134; // 缺少msisdn参数
	public static final int SERVER_CODE_NICKNAME_ILEGAL = 103135; // 用户昵称不合法
	public static final int SERVER_CODE_EMAIL_ILEGAL = 103136; // 邮箱格式有误

	/**
	 * The SECCODE family takes 103150 to 103154, which leaves 103137 to 103149 unused between it
	 * and the block above.
	 */
	public static final int SERVER_CODE_SECCODE_UNSETTED = 103150;
	public static final int SERVER_CODE_SECCODE_ALREADY_SETED = 103151;
	public static final int SERVER_CODE_SECCODE_PWD_ERROE = 103152;
	public static final int SERVER_CODE_SECCODE_VALIFY_ERROR = 103153;
	public static final int SERVER_CODE_SECCODE_IN_BLACKLIST = 103154;

	/**
	 * The blacklist codes are numbered in the order of their names: 103500 is register, 103501 is
	 * change password, 103502 is reset password and 103503 is login.
	 */
	public static final int SERVER_CODE_SEC_REGISTER_USER_IN_BLACKLIST_CODE = 103500;
	public static final int SERVER_CODE_SEC_CHANGEPASS_USER_IN_BLACKLIST_CODE = 103501;
	public static final int SERVER_CODE_SEC_RESETPASS_USER_IN_BLACKLIST_CODE = 103502;
	public static final int SERVER_CODE_SEC_LOGIN_USER_IN_BLACKLIST_CODE = 103503;

	/**
	 * The SIP family has its own success value, 103300, and closes with 103399 as its general
	 * system error. Because 103300 differs from SERVER_CODE_SUCCESS, a comparison against one
	 * success value does not match the other.
	 */
	public static final int SERVER_CODE_SIP_SUCCESS_CODE = 103300;
	public static final int SERVER_CODE_SIP_TOKEN_CHECK_FAILED = 103301;
	public static final int SERVER_CODE_SIP_USER_EXIST = 103302;
	/**
	 * These two constants share the same comment but have different values, 103303 and 103304. By
	 * name they belong to the GETPASS and OFF operations, and the same pairing repeats in 103306
	 * and 103307.
	 */
	public static final int SERVER_CODE_SIP_GETPASS_USER_NOT_EXIST = 103303; // 用户通行证不存在
	public static final int SERVER_CODE_SIP_OFF_USER_NOT_EXIST = 103304; // 用户通行证不存在
	public static final int SERVER_CODE_SIP_OPENACCOUNT_USERNAME = 103305;
	public static final int SERVER_CODE_SIP_GETPASS_USERNAME_NOTNULL = 103306;
	public static final int SERVER_CODE_SIP_OFF_USERNAME_NOTNULL = 103307;
	public static final int SERVER_CODE_SIP_USERNAME = 103308;
	public static final int SERVER_CODE_SIP_OPERTYPE_NULL = 103309;
	public static final int SERVER_CODE_SIP_SOURCEID_NOT_EXIST = 103310;
	public static final int SERVER_CODE_SIP_SOURCEID_ILEGAL_CODE = 103311; // sourceId不符合规则
	public static final int SERVER_CODE_SIP_BTID_NOT_EXIST = 103312;
	public static final int SERVER_CODE_SIP_KS_NOT_EXIST = 103313;
	public static final int SERVER_CODE_SIP_SYS_ERROR = 103399;

	/**
	 * The AT family uses 1038xx. 103804 and 103805 report a user's choice to confirm or cancel
	 * rather than a fault, and 103899 is the general error for the group.
	 */
	public static final int SERVER_CODE_AT_MOBILE_NUMBER_ERROR = 103801; // 通知短信手机号不符合格式
	public static final int SERVER_CODE_AT_MOBILE_NUMBER_NOT_REGISTER = 103802;// 通知短信手机号不是号码助手账户手机号
	public static final int SERVER_CODE_AT_REQUEST_TIMEOUT = 103803; // 请求推送通知超时
	public static final int SERVER_CODE_AT_USER_AFFIRM = 103804; // 用户确认登录
	public static final int SERVER_CODE_AT_USER_CANCEL = 103805; // 用户取消登录
	public static final int SERVER_CODE_AT_SOURCEID_ERROR = 103806; // sourceId不符合格式
	public static final int SERVER_CODE_AT_USER_NO_ONLINE = 103807; // 号码助手未拉活
	public static final int SERVER_CODE_AT_USER_NO_AFFIRM = 103808; // 用户没有确认登录
	public static final int SERVER_CODE_AT_MSG_SEND_FAIL = 103809; // 短信发送失败
	public static final int SERVER_CODE_AT_OTHER_ERROR = 103899; // 其他异常

	/**
	 * In the 1034xx family the round value 103400 is a failure (AUTHORIZATION_NULL), unlike the
	 * SERVER, SIP and CLIENT families, where the round value means success.
	 */
	public static final int SERVER_CODE_AUTHORIZATION_NULL = 103400;
	public static final int SERVER_CODE_SIGNATURE_NULL = 103401;
	public static final int SERVER_CODE_AUTHWAY_INVALID = 103402;
	public static final int SERVER_CODE_DEFAULT_REGISTER_USER = 103403;
	public static final int SERVER_CODE_ENCRYPTION = 103404;
	public static final int SERVER_CODE_MSISDN_ISNULL = 103405;
	public static final int SERVER_CODE_DATAMSG_ISNULL = 103406;
	public static final int SERVER_CODE_EXIST = 103407;
	public static final int SERVER_CODE_SOURCEID_UPPER_LIMIT = 103408;
	public static final int SERVER_CODE_QUERY_NULL = 103409;
	public static final int SERVER_CODE_MAC_INVALID = 103410;
	public static final int SERVER_CODE_QUREY_INVALID = 103411;
	public static final int SERVER_CODE_SYS_REQEST_NULL = 103412;
	public static final int SERVER_CODE_SYS_RUNTIME_EXCEPTION = 103413;
	public static final int SERVER_CODE_SYS_PARAMETER_VALIDATE_FAILED = 103414;

	/**
	 * The 1032xx family is spread over this block and the next three. 103208 is declared before
	 * 103205 to 103207, and 103265 and 103266 stand apart from the rest.
	 */
	public static final int SERVER_CODE_DM_ERROR = 103201;
	public static final int SERVER_CODE_SBDEC_ERROR = 103202;
	public static final int SERVER_CODE_CACHE_USERNO_EXIST = 103203;
	public static final int SERVER_CODE_CACHE_RAND_NO_EXIST = 103204;
	public static final int SERVER_CODE_INTERFACE_ERROR = 103208;

	public static final int SERVER_CODE_SERVICE_ERROR = 103205;
	public static final int SERVER_CODE_SEC_ERROR = 103206;
	public static final int SERVER_CODE_SENDMSG_ERROR = 103207;

	public static final int SERVER_CODE_SYNCPASSWORD_ERROR = 103209;
	public static final int SERVER_CODE_CHANGEPWD_ERROR = 103210;
	public static final int SERVER_CODE_OTHER_ERROR = 103211;
	public static final int SERVER_CODE_VALIDATAUSER_ERROR = 103212;
	public static final int SERVER_CODE_OLD_PASSWORD = 103213;

	/**
	 * These two registration codes share the 1032xx prefix but skip from 103213 to 103265, so the
	 * values in between are unused.
	 */
	public static final int SERVER_CODE_REGISTER_USER_EXIST = 103265;
	public static final int SERVER_CODE_REGISTER_USER_PWD_ERROR = 103266;

	/**
	 * Client codes use 102xxx. 102000 is success and 102299 is the general failure. By their
	 * names, 1020xx cover binding the service, 1021xx cover network state, 1022xx cover login and
	 * parameter checks, and 1023xx cover user dialogs.
	 */
	public static final int CLIENT_CODE_SUCCESS = 102000;
	public static final int CLIENT_CODE_FAILED = 102299;
	public static final int CLIENT_CODE_BINDSERVICE_FAILED = 102001;
	public static final int CLIENT_CODE_SERVICE_NO_EXIST = 102002;
	public static final int CLIENT_CODE_NETWORK_DISABLE = 102101;
	public static final int CLIENT_CODE_NETWORK_ERROR = 102102;
	public static final int CLIENT_CODE_AUTOLOGIN_FAILED = 102201;
	public static final int CLIENT_CODE_APPCHECK_FAILED = 102202;
	public static final int CLIENT_CODE_PARAM_INPUT_ERROR = 102203;
	public static final int CLIENT_CODE_GETTOKEN_RUNNING = 102204;
	public static final int CLIENT_CODE_LOGINTYPE_NO_SUPPORT = 102205;
	public static final int CLIENT_CODE_SELECTED_USER_NO_EXIST = 102206;
	public static final int CLIENT_CODE_SIPAPP_NO_SUPPORT = 102207;
	public static final int CLIENT_CODE_DATA_SMS_FAILED = 102208;
	public static final int CLIENT_CODE_APPPWD_NULL = 102209;
	public static final int CLIENT_CODE_NOT_MASTER_PHONE = 102210;

	/**
	 * 102300 is a dialog code, not a success value, unlike 103300 in the SIP family.
	 */
	public static final int CLIENT_CODE_DIALOG_DOUBLESIM = 102300;
	public static final int CLIENT_CODE_USER_CANCEL = 102301;
	public static final int CLIENT_CODE_CALL_SERVICE_OVERDUED = 102302;

	/**
	 * The response-check codes 102220 to 102224 sit inside the 1022xx range, above 102210 and
	 * below the general failure 102299.
	 */
	public static final int CLIENT_CODE_RESPONSE_ISNULL = 102220;
	public static final int CLIENT_CODE_RESPONSE_NO200 = 102221;
	public static final int CLIENT_CODE_RESPONSE_NO_RESULTCODE = 102222;
	public static final int CLIENT_CODE_RESPONSE_NO_UNAME = 102223;
	public static final int CLIENT_CODE_SDK_NOT_COMPATIBLE = 102224;
	
	/**
	 * The GBA client errors use their own 106xxx prefix and start at 106001. The group has no
	 * success value, so success on this path has to be signalled by some other code.
	 */
	public static final int CLIENT_GBA_ENV_ERROR = 106001;
	public static final int CLIENT_GBA_CER_ERROR = 106002;
	public static final int CLIENT_GBA_CHALLENGE_ERROR = 106003;
	
	/**
	 * These are request header names. Authorization is the standard HTTP credentials header, and
	 * HTTP treats header names as case-insensitive, while the other keys in this file are exact
	 * strings.
	 */
	public static final String REQ_HEADER_KEY_QUERY = "query";
	public static final String REQ_HEADER_KEY_SIGNATURE = "signature";
	public static final String REQ_HEADER_KEY_USERMANAGE = "UserManage";
	public static final String REQ_HEADER_KEY_AUTHORIZATION = "Authorization";

	/**
	 * These are request parameter keys. The string values do not always follow the constant names:
	 * ANDROID_ID maps to "Phone_ID", SIGN to "esign", PACKAGENAME to "epackage", and USERANME is
	 * spelled as it stands, so always go by the literal. The mixed case in "BTID", "Nonce" and
	 * "Phone_ID" is part of each key.
	 */
	public static final String REQ_PARAMS_KEY_APPID = "appid";
	public static final String REQ_PARAMS_KEY_ISSIPAPP = "isSipApp";
	public static final String REQ_PARAMS_KEY_SQN = "sqn";
	public static final String REQ_PARAMS_KEY_MSGTYPE = "msgtype";
	public static final String REQ_PARAMS_KEY_BTID = "BTID";
	public static final String REQ_PARAMS_KEY_EXPIRETIME = "expiretime";
	public static final String REQ_PARAMS_KEY_RAND = "rand";
	public static final String REQ_PARAMS_KEY_NONCE = "Nonce";
	public static final String REQ_PARAMS_KEY_VALIDCODE = "validcode";
	public static final String REQ_PARAMS_KEY_SIGN = "esign";
	public static final String REQ_PARAMS_KEY_ANDROID_ID = "Phone_ID";
	public static final String REQ_PARAMS_KEY_MSISDN = "msisdn";
	public static final String REQ_PARAMS_KEY_PACKAGENAME = "epackage";
	public static final String REQ_PARAMS_KEY_USERANME = "username";
	public static final String REQ_PARAMS_KEY_ENCCKEK = "encckek";
	public static final String REQ_PARAMS_KEY_SOURCEID = "sourceId";
	/**
	 * This key differs from REQ_PARAMS_KEY_SOURCEID only in the case of one letter ("sourceid"
	 * against "sourceId"). String.equals and HashMap lookups are case-sensitive, so Java treats
	 * the two as separate keys.
	 */
	public static final String REQ_PARAMS_KEY_SOURCEID2 = "sourceid";
	/**
	 * Several password and nonce keys carry an "enc" prefix in their string values, and that
	 * prefix is part of the key even though the constant names leave it out.
	 */
	public static final String REQ_PARAMS_KEY_OLDPASSWD = "encoldpasswd";
	public static final String REQ_PARAMS_KEY_PASSWD = "encpasswd";
	public static final String REQ_PARAMS_KEY_SPASSWD = "spassword";
	public static final String REQ_PARAMS_KEY_LIFETIME = "lifetime";
	public static final String REQ_PARAMS_KEY_APPPWD = "appPassword";
	public static final String REQ_PARAMS_KEY_SMSCODE = "verificationcode";
	public static final String REQ_PARAMS_KEY_PASSID = "passid";
	public static final String REQ_PARAMS_KEY_KEK = "kek";
	public static final String REQ_PARAMS_KEY_CLIENTVERSION = "clientversion";
	public static final String REQ_PARAMS_KEY_CNONCE = "enccnonce";
	
	/**
	 * These are response header keys. WWW-Authenticate is the standard HTTP header a server uses
	 * to send an authentication challenge, while resultCode, Query-Result and mac are names
	 * specific to this protocol.
	 */
	public static final String RESP_HEADER_KEY_RESULTCODE = "resultCode";
	public static final String RESP_HEADER_KEY_AUTHENTICATE = "WWW-Authenticate";
	public static final String RESP_HEADER_KEY_QUERY = "Query-Result";
	public static final String RESP_HEADER_KEY_MAC = "mac";
	
	/**
	 * Result codes use 104xxx, and their success value 104000 is declared after 104101. Going by
	 * the existing comments, 1041xx entries reject badly formatted or illegal input, while 1042xx
	 * entries report failed lookups or checks such as a missing token or a wrong password.
	 */
	public static final int RESULTCODE_PASSID_ERROR = 104101; // passid错误
	public static final int RESULTCODE_SUCESS = 104000; // 成功
	public static final int RESULTCODE_MSISDN_ERROR = 104102; // 手机号不符合格式
	public static final int RESULTCODE_EMAIL_ERROR = 104103; // 邮箱不符合格式
	public static final int RESULTCODE_NICNAME_ERROR = 104104; // 用户昵称格式不对
	public static final int RESULTCODE_AUTHTYPE_ERROR = 104105; // 认证类型错误
	public static final int RESULTCODE_ENC_ALGORITHM_IDENDTIFY_ERROR = 104106; // 加密算法标识错误
	public static final int RESULTCODE_SIM_AUTHTYPE_ERROR = 104107; // SIM认证类型错误
	public static final int RESULTCODE_CODE_FORMAT_ERROR = 104108; // 验证码格式不对
	public static final int RESULTCODE_OPERATTION_ERROR = 104109; // 非法操作
	public static final int RESULTCODE_TRANSACTION_ID_ERROR = 104110; // TRANSACTION_ID不存在或已超时
	public static final int RESULTCODE_QUICK_AUTH_RESULT_ERROR = 104111; // 认证结果错误
	public static final int RESULTCODE_URL_ERROR = 104112; // URL错误
	public static final int RESULTCODE_VERIFICATION_TYPE_ERROR = 104113; // 校验方式错误
	public static final int RESULTCODE_RESET_TYPE_ERROR = 104114; // 重置密码方式错误
	public static final int RESULTCODE_TOKEN_FORMAT_ERROR = 104115; // token格式不对
	public static final int RESULTCODE_TOKEN_INVALIDATE_NO_EXIST = 104201; // token无效或不存在
	public static final int RESULTCODE_ONLINE_USERINFO_NO_EXIST = 104202; // 用户信息不存在
	public static final int RESULTCODE_SIM_NO_ABILITY = 104203; // sim卡无能力集
	public static final int RESULTCODE_USER_ALREADY_EXIST = 104204; // 用户已存在，无法注册
	public static final int RESULTCODE_NO_SETTING_SECURITY_QUESTION = 104205; // 用户无设置密保问题
	public static final int RESULTCODE_SECURITY_QUESTION_VALIDATE_FAIL = 104206; // 密保问题答案错误
	/**
	 * The limit of three security questions named here is expressed only in this constant. No
	 * field holds the number 3, so the check itself has to live elsewhere.
	 */
	public static final int RESULTCODE_OVER_THREE_SECURITY_QUESTION = 104207; // 密保问题超过3个
	public static final int RESULTCODE_SECURITY_QUESTION_NO_EXIST = 104208; // 密保问题不存在
	public static final int RESULTCODE_PASSOWRD_VALIDATE_FAIL = 104209; // 密码校验失败
	public static final int RESULTCODE_SEND_SMS_FAIL = 104210; // 发送短信验证码失败
	public static final int RESULTCODE_SEND_EMAIL_FAIL = 104211; // 发送邮箱验证码失败
	public static final int RESULTCODE_AUTH_CODE_VERIFICATION_FAIL = 104212; // 认证码校验失败
	public static final int RESULTCODE_PASSWORD_ILLEGAL = 104213; // 密码不合法
	public static final int RESULTCODE_CUSTOMER_PASSWORD_VALIDATE_FAIL = 104214; // 用户定制密码错误
	public static final int RESULTCODE_IS_IMPLICIT_UA = 104215; // 用户是隐式UA用户
	public static final int RESULTCODE_NOT_IS_UA = 104216; // 用户不是UA用户
	
	/**
	 * These three codes continue the 1041xx format group after 104115, and 104199 closes that
	 * group as its general format error.
	 */
	public static final int RESULTCODE_HEADER_MSG_ERROR = 104120;
	public static final int RESULTCODE_SIM_SMS_LENGTH_ERROR = 104121;
	public static final int RESULTCODE_SIM_AUTH_UNNORMAL_PHONESTATUS = 104122;

	public static final int RESULTCODE_OTHER_FORMAT_ERROR = 104199;

	/**
	 * These keys name the fields of an upgrade description for an APK. The constant names are
	 * shorter than their values (KEY_TYPE holds "upgradeType", KEY_SERVICE holds
	 * "ssoserviceVersion"), so match on the values when reading the data.
	 */
	public static final String KEY_NEW_APK = "NewAPK";
	public static final String KEY_TYPE = "upgradeType";
	public static final String KEY_INTERVAL = "upgradeInterval";
	public static final String KEY_NAME = "apkName";
	public static final String KEY_VERSION = "apkVersion";
	public static final String KEY_SERVICE = "ssoserviceVersion";
	public static final String KEY_URL = "apkUrl";
	public static final String KEY_NOTE = "apkNote";
	public static final String KEY_SIZE = "apkSize";
	/**
	 * KEY_SDK holds "sdkCompat", which by name pairs with CLIENT_CODE_SDK_NOT_COMPATIBLE (102224).
	 * Nothing in this class links the two, so keep them consistent by hand.
	 */
	public static final String KEY_SDK = "sdkCompat";
}
