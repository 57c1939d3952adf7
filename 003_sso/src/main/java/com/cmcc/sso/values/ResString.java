/*
 * Supplies the user-facing text of the SSO client as public static String fields, with English
 * values paired with counterparts whose names add "_zh". Callers read a field by name and get
 * whichever language was chosen when the class was initialized. The static initializer at the end
 * reads the default locale once. When the language ends in "zh", it uses reflection to copy each
 * counterpart's value over its English base, so afterwards the base names hold the Chinese text.
 * All field initializers run before that initializer, and the values are mutable state shared by
 * the whole process.
 */
package com.cmcc.sso.values;

import com.cmcc.sso.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * Holds only static state. Every value is a public, static, transient, non-final String, so any
 * class reads the current language's text straight from the field by name. Being non-final
 * matters: Field.set on a static final field throws, and a final field with a constant initializer
 * would be inlined into callers at compile time, so they would never see the swapped text. Keep
 * new fields non-final for the same reason.
 */
public class ResString {

    /**
     * Pairs are matched only by name: the base name plus the exact suffix "_zh" must name a public
     * field. Here app_name is looked up as "app_name" + "_zh" = "app_name_zh", and under a Chinese
     * locale "cmccsso" is replaced by that field's value. A counterpart that is misspelled or
     * missing is not a compile error; it only shows up as a logged error when the class
     * initializes.
     */
    public transient static String app_name = "cmccsso";
    /**
     * Names ending in "_zh" are excluded as targets of the copy, so these fields keep their
     * Chinese value under any locale. Code that always needs the Chinese text can read the _zh
     * field directly. The copy runs one way only: once a base is overwritten, its English text is
     * not kept anywhere.
     */
    public transient static String app_name_zh = "统一认证中间件";

    /**
     * The swap handles each base field on its own. Which other fields exist, or their order, does
     * not affect the result for this pair.
     */
    public transient static String str_smstag = "Chinamobile sso";
    public transient static String str_smstag_zh = "中移统一认证";

    /**
     * The transient modifier on a static field has no effect on serialization, because static
     * fields are never serialized. Here it acts only as the marker the initializer checks. A base
     * field declared without transient keeps its English value even under a Chinese locale.
     */
    public transient static String str_title_activity = "Account Login";
    public transient static String str_title_activity_zh = "账号登录";

    public transient static String str_prompt_username = "Phone number";
    public transient static String str_prompt_username_zh = "请输入手机号";

    public transient static String str_prompt_phone_mail_appid = "Phone nubmer/Mail/Usernam";
    public transient static String str_prompt_phone_mail_appid_zh = "请输入手机号/邮箱/用户ID";

    public transient static String str_prompt_password = "Password";
    public transient static String str_prompt_password_zh = "请输入密码";

    public transient static String str_prompt_newpassword = "New password";
    public transient static String str_prompt_newpassword_zh = "请输入新密码";

    public transient static String str_prompt_validcode = "Validate code";
    public transient static String str_prompt_validcode_zh = "请输入验证码";

    /**
     * Base fields are independent even when their English text matches another field's.
     * str_action_ok and str_ok below both start as "OK" but have different _zh values. Each is
     * replaced by its own counterpart, so the two can end up holding different strings.
     */
    public transient static String str_action_login = "Login";
    public transient static String str_action_login_zh = "登 录";

    public transient static String str_action_quicklogin = "Quick Login";
    public transient static String str_action_quicklogin_zh = "立即登录";

    public transient static String str_shortcut_login = "Shortcut Login>>";
    public transient static String str_shortcut_login_zh = "短信快捷登录>>";

    public transient static String str_action_otheraccount_login = "Exchang other account Login";
    public transient static String str_action_otheraccount_login_zh = "切换其他账号登录";

    /**
     * Same English value as str_ok further down. The two names are kept apart because each maps to
     * its own _zh text.
     */
    public transient static String str_action_ok = "OK";
    public transient static String str_action_ok_zh = "确 定";

    public transient static String str_action_cancel = "Cancel";
    public transient static String str_action_cancel_zh = "取 消";

    public transient static String str_action_regist = "Register";
    public transient static String str_action_regist_zh = "注册";

    public transient static String str_action_reset = "Reset Password";
    public transient static String str_action_reset_zh = "重置密码";

    public transient static String str_action_sign_in_short = "Signin";
    public transient static String str_action_sign_in_short_zh = "登陆";

    public transient static String str_action_forgot_password = "Retrieve password";
    public transient static String str_action_forgot_password_zh = "找回密码";

    /**
     * The trailing dots are literal characters in the string. They are copied as they stand into
     * the displayed text in either language.
     */
    public transient static String str_login_progress_signing_in = "Logging in···";
    public transient static String str_login_progress_signing_in_zh = "正在登录···";

    public transient static String str_login_forget_pwd = "Forget password?";
    public transient static String str_login_forget_pwd_zh = "忘记密码?";

    //information for form validated
    public transient static String str_error_invalid_email = "Error email address format";
    /**
     * These form-validation messages are plain text. Nothing in this class checks input; it only
     * provides the wording that callers show.
     */
    public transient static String str_error_invalid_email_zh = "邮箱格式错误";

    public transient static String str_error_invalid_password = "this password is too short";
    public transient static String str_error_invalid_password_zh = "密码太简单";

    public transient static String str_error_incorrect_password = "this password is incorrect";
    public transient static String str_error_incorrect_password_zh = "密码错误";

    public transient static String str_error_field_required = "this field is required";
    /**
     * Like every value here, this is a full sentence fragment with no placeholders. Callers that
     * need a field name in the message must build it around this text.
     */
    public transient static String str_error_field_required_zh = "不能为空";


    //information show to user
    public transient static String str_username_empty = "Please input Phone number/Mail/Username";
    /**
     * Together with the entries below, these messages come in empty/error pairs per input kind:
     * phone number, mail, password and captcha. Each entry is still an independent field, switched
     * by its own _zh name.
     */
    public transient static String str_username_empty_zh = "手机号/邮箱/用户ID不能为空";

    public transient static String str_username_error = "Incorrect Phone number/Mail/Username";
    public transient static String str_username_error_zh = "请填写正确手机号/邮箱/用户ID";

    /**
     * The 6–16 range appears only inside the message text, here and in str_password_error. No
     * length rule is enforced in this class, so changing the range means editing both languages of
     * both fields.
     */
    public transient static String str_password_hint = "Length of register password must be 6~16";
    public transient static String str_password_hint_zh = "注册密码，长度为6-16个字符";

    public transient static String str_phonenum_empty = "Please intput phone number";
    public transient static String str_phonenum_empty_zh = "手机号不能为空";

    public transient static String str_phonenum_error = "Incorrect Phone number";
    public transient static String str_phonenum_error_zh = "请填写正确手机号";

    public transient static String str_email_empty = "Please input Mail address";
    public transient static String str_email_empty_zh = "邮箱不能为空";

    public transient static String str_email_error = "Incorrect Mail address";
    public transient static String str_email_error_zh = "请填写正确邮箱";

    public transient static String str_password_empty = "Please input password";
    public transient static String str_password_empty_zh = "密码不能为空";

    /**
     * This repeats the 6–16 limit from str_password_hint. The two fields are not linked, so
     * editing one does not change the other.
     */
    public transient static String str_password_error = "Length of password must be 6~16";
    public transient static String str_password_error_zh = "密码长度为6至16位";

    public transient static String str_repwd_different = "Please input same password";
    public transient static String str_repwd_different_zh = "两次密码输入不一致";

    public transient static String str_captcha_empty = "Please input verification code";
    public transient static String str_captcha_empty_zh = "请输入验证码";

    public transient static String str_captcha_error = "Incorrect verification code";
    public transient static String str_captcha_error_zh = "验证码错误";

    public transient static String str_validate_refresh = "Not clear";
    public transient static String str_validate_refresh_zh = "看不清";

    public transient static String str_ok = "OK";
    public transient static String str_ok_zh = "确定";

    public transient static String str_cancel = "Cancel";
    public transient static String str_cancel_zh = "取消";

    public transient static String str_friendly_reminder = "Tips";
    public transient static String str_friendly_reminder_zh = "温馨提示";

    public transient static String str_are_you_sure_cancel = "Cancel logging in?";
    public transient static String str_are_you_sure_cancel_zh = "确定要取消登录吗？";

    /**
     * These values carry HTML bold tags in both languages, and the swap copies the markup
     * unchanged. Whatever displays them receives the tags as part of the string.
     */
    public transient static String str_root_true = "<b>you device is rooted</b>";
    public transient static String str_root_true_zh = "<b>您的设备已经root</b>";

    public transient static String str_root_false = "<b>you device is not rooted</b>";
    public transient static String str_root_false_zh = "<b>您的设备未被root</b>";

    /**
     * The root and suggestion texts come in true/false variants. A caller picks the variant by
     * field name, and the swap replaces each variant with its own counterpart.
     */
    public transient static String str_suggest_true = "Auto login is not recommanded";
    public transient static String str_suggest_true_zh = "不建议您开启自动登录功能";

    public transient static String str_suggest_false = "Auto login is recommanded";
    public transient static String str_suggest_false_zh = "可以使用自动登录功能";

    public transient static String str_select_username = "Please selct account";
    public transient static String str_select_username_zh = "请选择登录账号";

    public transient static String str_select_login_type = "Use other ways>>";
    public transient static String str_select_login_type_zh = "其他方式登录>>";


    /**
     * These SMS-code prompts are separate fields from the captcha prompts above, even though some
     * English texts overlap. Each keeps its own name-based pairing.
     */
    public transient static String str_prompt_password_tempsms = "Please input SMS code";
    public transient static String str_prompt_password_tempsms_zh = "请输入短信验证码";

    public transient static String str_action_get_tempsms_pwd = "Get SMS";
    public transient static String str_action_get_tempsms_pwd_zh = "获取短信";

    public transient static String str_error_get_tempsms_failed = "Request SMS failed";
    public transient static String str_error_get_tempsms_failed_zh = "获取临时短信请求失败";


    /////////////////////////[error code解释]//////////////////////////////////
    public transient static String str_result_string_sign_validate_fail = "App sign validation failed";
    /**
     * From here the fields give readable text for result codes returned by the server. This class
     * holds only the texts; any mapping from a numeric code to a field lives outside it.
     */
    public transient static String str_result_string_sign_validate_fail_zh = "签名验证失败";

    public transient static String str_result_string_sign_auth_fail = "App sign authentication failed";
    public transient static String str_result_string_sign_auth_fail_zh = "签名校验失败";

    public transient static String str_result_string_user_no_exist = "Username dosn't exist";
    public transient static String str_result_string_user_no_exist_zh = "用户名不存在";

    public transient static String str_result_string_dm_error = "SSO Database error";
    /**
     * Each text is an ordinary static value. The swap treats result-code messages exactly like UI
     * labels, with no special handling by group.
     */
    public transient static String str_result_string_dm_error_zh = "数据库中间件异常";

    /**
     * Same English text as str_network_no_support further down, but with a different _zh value.
     * After a Chinese-locale swap the two fields no longer hold equal strings.
     */
    public transient static String str_result_string_no_support_auth = "Login type unsupported";
    public transient static String str_result_string_no_support_auth_zh = "用户不支持该种登录方式";

    public transient static String str_result_string_sbdec_error = "Server decrypt failed";
    public transient static String str_result_string_sbdec_error_zh = "平台解密失败";

    public transient static String str_result_string_error_password = "Incorrect password";
    public transient static String str_result_string_error_password_zh = "密码错误";

    public transient static String str_result_string_error_username = "Incorrect Username";
    public transient static String str_result_string_error_username_zh = "用户名错误";

    public transient static String str_result_string_random_exist = "Random already exist";
    public transient static String str_result_string_random_exist_zh = "已有相同随机数";

    public transient static String str_result_string_cache_userno_exist = "Please get SMS code first";
    public transient static String str_result_string_cache_userno_exist_zh = "请先获取短信验证码";

    public transient static String str_result_string_sms_password_error = "Incorrect SMS code";
    /**
     * The SMS-code result messages (wrong, expired, not requested yet) are separate fields. A
     * caller distinguishes the cases by which field it reads, never by comparing the text.
     */
    public transient static String str_result_string_sms_password_error_zh = "短信验证码错误";

    public transient static String str_result_string_sms_password_expire_error = "SMS code out of date";
    public transient static String str_result_string_sms_password_expire_error_zh = "短信验证码超时";

    public transient static String str_result_string_cache_rand_no_exist = "Random number dosn't exist";
    public transient static String str_result_string_cache_rand_no_exist_zh = "缓存随机数不存在";

    public transient static String str_result_string_rand_error = "Random number not same";
    public transient static String str_result_string_rand_error_zh = "随机数不一致";

    public transient static String str_result_string_wapip_error = "Invalid wap gateway ip address";
    public transient static String str_result_string_wapip_error_zh = "wap网关ip不合法";

    public transient static String str_result_string_req_error = "Request error";
    public transient static String str_result_string_req_error_zh = "请求错误";

    public transient static String str_result_string_token_validate_error = "Token validation failed";
    public transient static String str_result_string_token_validate_error_zh = "token验证失败";

    public transient static String str_result_string_ks_expire_error = "ks out of date";
    /**
     * Abbreviations such as ks and sqn are stored as they stand in both languages. The swap does
     * not alter the contents of a string.
     */
    public transient static String str_result_string_ks_expire_error_zh = "ks过期";

    public transient static String str_result_string_ks_no_exist = "ks dosn't exist";
    public transient static String str_result_string_ks_no_exist_zh = "ks不存在";

    public transient static String str_result_string_tv_sqn_error = "sqn dosn't match";
    public transient static String str_result_string_tv_sqn_error_zh = "sqn错误";

    public transient static String str_result_string_service_error = "Server internal error";
    public transient static String str_result_string_service_error_zh = "服务器内部异常";

    public transient static String str_result_string_sec_error = "Encryptor exception";
    public transient static String str_result_string_sec_error_zh = "加密机异常";

    public transient static String str_result_string_sendmsg_error = "Call rpc to send SMS failed";
    public transient static String str_result_string_sendmsg_error_zh = "调rpc发送短信失败";

    public transient static String str_result_string_interface_error = "Call third party interface failed";
    public transient static String str_result_string_interface_error_zh = "调用第三方接口失败";

    public transient static String str_result_string_synpasswd_error = "Synchronizing app password failed";
    public transient static String str_result_string_synpasswd_error_zh = "同步应用密码失败";

    public transient static String str_result_string_changepwd_error = "Change password failed";
    /**
     * Like the others, the change-password message is replaced as a whole when the locale is
     * Chinese.
     */
    public transient static String str_result_string_changepwd_error_zh = "修改密码失败";


    public transient static String str_result_string_other_error = "Other error";
    /**
     * A general fallback message for results that need no more specific text. Its _zh value
     * follows the same swap rule.
     */
    public transient static String str_result_string_other_error_zh = "其它错误";


    public transient static String str_result_string_validatauser_error = "Incorrect username or password";
    /**
     * A combined username-or-password message, distinct from the separate password and username
     * errors above. Each has its own counterpart.
     */
    public transient static String str_result_string_validatauser_error_zh = "用户或密码错误";


    public transient static String str_result_string_old_password = "Old password out of date";
    public transient static String str_result_string_old_password_zh = "旧密码失败";

    /**
     * SIP result texts start here. Some English values contain full-width parentheses, and these
     * characters are copied verbatim.
     */
    public transient static String str_result_string_sip_success_code = "SIP SUCCESS";
    public transient static String str_result_string_sip_success_code_zh = "SIP 成功状态码";

    public transient static String str_result_string_sip_token_check_failed = "SIP token check failed";
    public transient static String str_result_string_sip_token_check_failed_zh = "SIP token校验失败";

    public transient static String str_result_string_sip_user_exist = "SIP username already exist";
    public transient static String str_result_string_sip_user_exist_zh = "SIP 用户已存在";

    /**
     * The full-width parentheses in this English value are part of the literal. Under a Chinese
     * locale the whole string is replaced, parentheses included.
     */
    public transient static String str_result_string_sip_getpass_user_not_exist = "SIP Username dosn't exist（Getting app password）";
    public transient static String str_result_string_sip_getpass_user_not_exist_zh = "SIP 用户未开户（获取应用密码）";

    public transient static String str_result_string_sip_off_user_not_exist = "SIP Username dosn't exist（Logging off）";
    public transient static String str_result_string_sip_off_user_not_exist_zh = "SIP 用户未开户（注销用户）";

    public transient static String str_result_string_sip_openaccount_username = "SIP Invalid register username";
    public transient static String str_result_string_sip_openaccount_username_zh = "SIP 开户用户名错误";

    public transient static String str_result_string_sip_getpass_username_notnull = "SIP Please input username（Getting app password）";
    public transient static String str_result_string_sip_getpass_username_notnull_zh = "SIP 用户名不能为空（获取应用密码）";

    public transient static String str_result_string_sip_off_username_notnull = "SIP Please input username（Logging off）";
    public transient static String str_result_string_sip_off_username_notnull_zh = "SIP 用户名不能为空（注销用户）";

    public transient static String str_result_string_sip_username = "SIP Incorrect phone number";
    public transient static String str_result_string_sip_username_zh = "SIP 手机号不合法";

    public transient static String str_result_string_sip_opertype_null = "SIP opertype is empty";
    public transient static String str_result_string_sip_opertype_null_zh = "SIP opertype 为空";

    public transient static String str_result_string_sip_sourceid_not_exist = "SIP sourceid dosn't exist";
    public transient static String str_result_string_sip_sourceid_not_exist_zh = "SIP sourceid 不存在";

    public transient static String str_result_string_sip_sourceid_ilegal_code = "SIP invalid sourceid";
    public transient static String str_result_string_sip_sourceid_ilegal_code_zh = "SIP sourceid 不合法";

    public transient static String str_result_string_sip_btid_not_exist = "SIP btid dosn't exist";
    public transient static String str_result_string_sip_btid_not_exist_zh = "SIP btid 不存在";

    public transient static String str_result_string_sip_ks_not_exist = "ip ks dosn't exist";
    public transient static String str_result_string_sip_ks_not_exist_zh = "ip ks 不存在";

    public transient static String str_result_string_sip_sys_error = "SIP sys ERROR";
    /**
     * Subsystem prefixes such as "SIP" stay inside the literal in both languages. Code that strips
     * or matches on the prefix sees the same characters either way.
     */
    public transient static String str_result_string_sip_sys_error_zh = "SIP sys 错误";

    public transient static String str_result_string_authorization_null = "authorization is null";
    public transient static String str_result_string_authorization_null_zh = "authorization 为空";

    public transient static String str_result_string_signature_null = "empty signature param";
    public transient static String str_result_string_signature_null_zh = "签名消息为空";

    public transient static String str_result_string_authway_invalid = "invalid authway";
    public transient static String str_result_string_authway_invalid_zh = "无效的 authway";

    public transient static String str_result_string_default_register_user = "Auto register failed";
    public transient static String str_result_string_default_register_user_zh = "默认注册失败";

    public transient static String str_result_string_encryption = "Encrypt failed";
    public transient static String str_result_string_encryption_zh = "加密失败";

    public transient static String str_result_string_msisdn_isnull = "Datasms msisdn is empty";
    public transient static String str_result_string_msisdn_isnull_zh = "保存数据短信手机号为空";

    public transient static String str_result_string_datamsg_isnull = "Datasms content is empty";
    public transient static String str_result_string_datamsg_isnull_zh = "保存数据短信短信内容为空";

    public transient static String str_result_string_exist = "Sourceid, apppackage, sign has been registed";
    /**
     * This message names three identifiers in one sentence. It is a single literal with no
     * formatting slots.
     */
    public transient static String str_result_string_exist_zh = "此sourceid, apppackage, sign已注册";

    public transient static String str_result_string_sourceid_upper_limit = "Sourceid registing reaches the limit";
    public transient static String str_result_string_sourceid_upper_limit_zh = "此sourceid注册已达上限 ";

    public transient static String str_result_string_query_null = "query is empty";
    public transient static String str_result_string_query_null_zh = "query 为空";

    public transient static String str_result_string_mac_invalid = "invalid mac";
    public transient static String str_result_string_mac_invalid_zh = "无效的mac";

    public transient static String str_result_string_qurey_invalid = "invalid qurey";
    public transient static String str_result_string_qurey_invalid_zh = "无效的qurey";

    public transient static String str_result_string_sys_reqest_null = "invalid request";
    public transient static String str_result_string_sys_reqest_null_zh = "无效的请求";

    public transient static String str_result_string_sys_runtime_exception = "System runtime error";
    public transient static String str_result_string_sys_runtime_exception_zh = "系统运行时错误";

    public transient static String str_result_string_sys_parameter_validate_failed = "Parameter validating Exception";
    public transient static String str_result_string_sys_parameter_validate_failed_zh = "参数效验异常";

    public transient static String str_result_string_sec_register_user_in_blacklist_code = "Register failed, this user is locked";
    /**
     * Each Chinese counterpart in this blacklist group is a longer sentence than its English base.
     * Because the copy takes the whole value, the displayed text differs in length and content
     * between locales.
     */
    public transient static String str_result_string_sec_register_user_in_blacklist_code_zh = "注册用户处于黑名单，限制操作5分钟";

    public transient static String str_result_string_sec_changepass_user_in_blacklist_code = "Change password failed, this user is locked";
    public transient static String str_result_string_sec_changepass_user_in_blacklist_code_zh = "修改密码用户处于黑名单，限制操作5分钟";

    public transient static String str_result_string_sec_resetpass_user_in_blacklist_code = "Reset password failed, this user is locked";
    public transient static String str_result_string_sec_resetpass_user_in_blacklist_code_zh = "重置密码用户处于黑名单，限制操作5分钟";

    public transient static String str_result_string_sec_login_user_in_blacklist_code = "Login failed, this user is locked";
    /**
     * The four blacklist messages differ only by operation, and each is switched independently by
     * name.
     */
    public transient static String str_result_string_sec_login_user_in_blacklist_code_zh = "登录用户处于黑名单，限制操作5分钟";

    public transient static String str_result_string_at_mobile_number_error = "AOI TOKEN invalid phone number";
    /**
     * The AOI TOKEN texts keep the prefix in both languages. Several values in this group, such as
     * str_result_string_at_user_no_online, end with a trailing space that is part of the string.
     */
    public transient static String str_result_string_at_mobile_number_error_zh = "AOI TOKEN 手机号码非法";

    public transient static String str_result_string_at_mobile_number_not_register = "AOI TOKEN phone number not registered";
    public transient static String str_result_string_at_mobile_number_not_register_zh = "AOI TOKEN 手机号码未注册";

    public transient static String str_result_string_at_request_timeout = "AOI TOKEN request out of time";
    public transient static String str_result_string_at_request_timeout_zh = "AOI TOKEN 请求超时";

    public transient static String str_result_string_at_user_affirm = "AOI TOKEN login confirmed";
    public transient static String str_result_string_at_user_affirm_zh = "AOI TOKEN 用户已确认登录";

    public transient static String str_result_string_at_user_cancel = "AOI TOKEN login is canceled";
    public transient static String str_result_string_at_user_cancel_zh = "AOI TOKEN 用户已取消登录";

    public transient static String str_result_string_at_sourceid_error = "AOI TOKEN invalid sourceid";
    public transient static String str_result_string_at_sourceid_error_zh = "AOI TOKEN sourceid不合法";

    public transient static String str_result_string_at_user_no_online = "AOI user is offline ";
    /**
     * The trailing space is part of the literal and survives the swap. Any code comparing this
     * text must account for it.
     */
    public transient static String str_result_string_at_user_no_online_zh = "AOI 用户不在线 ";

    public transient static String str_result_string_at_user_no_affirm = "AOI SMS sended, waiting for user confirm";
    public transient static String str_result_string_at_user_no_affirm_zh = "AOI 短信已发送, 用户还未确认";

    public transient static String str_result_string_at_msg_send_fail = "AOI send SMS failed";
    public transient static String str_result_string_at_msg_send_fail_zh = "AOI 短信发送失败";

    public transient static String str_result_string_at_other_error = "AOI TOKEN unknown error";
    public transient static String str_result_string_at_other_error_zh = "AOI TOKEN 其他错误 ";

    public transient static String str_result_sms_extend_limit_error = "Request sms too many times";
    /**
     * Another value whose Chinese counterpart ends with a space. Trimming, if wanted, must happen
     * at the caller.
     */
    public transient static String str_result_sms_extend_limit_error_zh = "发送验证码次数超过上限 ";

    public transient static String str_result_string_user_exist_error = "User already exist";
    public transient static String str_result_string_user_exist_error_zh = "用户已存在";

    public transient static String str_result_string_userpwd_error = "Invalid password format";
    public transient static String str_result_string_userpwd_error_zh = "密码格式非法";

    public transient static String str_result_check_random_timeout = "Random token timeout";
    /**
     * These three random-token messages sit on consecutive lines but are ordinary pairs. Each base
     * is still followed by its own _zh field.
     */
    public transient static String str_result_check_random_timeout_zh = "随机校验凭证过期";
    public transient static String str_result_check_random_error = "Random token error";
    public transient static String str_result_check_random_error_zh = "随机校验凭证错误";
    public transient static String str_result_check_random_noexist = "Random token no exist";
    public transient static String str_result_check_random_noexist_zh = "随机校验凭证不存在";

    public transient static String str_result_string_mac_error = "mac Exception";
    public transient static String str_result_string_mac_error_zh = "mac异常";

    public transient static String str_result_string_appid_no_exist = "APPID not exist";
    public transient static String str_result_string_appid_no_exist_zh = "应用不存在";

    public transient static String str_result_string_clientauth_not_exist = "Clientauth not exist";
    public transient static String str_result_string_clientauth_not_exist_zh = "clientauth不存在";

    public transient static String str_result_string_passid_not_exist = "passid not exist";
    public transient static String str_result_string_passid_not_exist_zh = "passid不存在";

    public transient static String str_result_string_btid_not_exist = "btid not exist";
    /**
     * Compare str_result_string_btid_no_exist further down: the names differ by "not" versus "no".
     * Each resolves only its own "_zh" counterpart, so both must exist.
     */
    public transient static String str_result_string_btid_not_exist_zh = "btid不存在";

    public transient static String str_result_string_redisinfo_noexist_code = "redisinfo not exist";
    public transient static String str_result_string_redisinfo_noexist_code_zh = "redisinfo不存在";

    public transient static String str_result_string_ksnaf_calidate_fail = "ksnaf is not same";
    public transient static String str_result_string_ksnaf_calidate_fail_zh = "ksnaf校验不一致";

    public transient static String str_result_string_msisdn_format = "Invalid phone number format";
    public transient static String str_result_string_msisdn_format_zh = "手机号格式错误";

    public transient static String str_result_string_mobilenumber_noexist_code = "Phone number not exist";
    public transient static String str_result_string_mobilenumber_noexist_code_zh = "手机号不存在";

    public transient static String str_result_string_crt_check_timeout = "Certificate：Too old version";
    public transient static String str_result_string_crt_check_timeout_zh = "证书验证：版本过期";

    public transient static String str_result_string_msgtype = "busiType invalid";
    public transient static String str_result_string_msgtype_zh = "busiType异常";

    public transient static String str_result_string_oldpwd_cannotbe_newpwd = "New password shouldn't be same with the old one";
    public transient static String str_result_string_oldpwd_cannotbe_newpwd_zh = "新密码不能与当前密码相同";

    public transient static String str_result_string_password_too_simple = "Password is too simple";
    public transient static String str_result_string_password_too_simple_zh = "密码过于简单";

    public transient static String str_result_string_register_user = "User register failed";
    public transient static String str_result_string_register_user_zh = "用户注册失败";

    public transient static String str_result_string_sourceid_ilegal_code = "Invalid sourceid";
    public transient static String str_result_string_sourceid_ilegal_code_zh = "sourceid不合法";

    public transient static String str_result_string_nickname_ilegal = "Invalid nickname";
    public transient static String str_result_string_nickname_ilegal_zh = "昵称非法";

    public transient static String str_result_string_email_ilegal = "Invalid username";
    public transient static String str_result_string_email_ilegal_zh = "用户名非法";

    public transient static String str_result_string_btid_no_exist = "btid not exist";
    /**
     * This pair's counterpart is found as "str_result_string_btid_no_exist_zh". Its value is
     * copied whatever language it is written in, because the swap never inspects the text.
     */
    public transient static String str_result_string_btid_no_exist_zh = "btid nost exist";

    public transient static String str_result_string_gettoken_running = "Getting token operation is already running, please wait";
    /**
     * Similar wording to str_gettoken_running below. They are separate fields, so updating one
     * leaves the other unchanged.
     */
    public transient static String str_result_string_gettoken_running_zh = "正在执行获取token请求, 请稍后";


    /////////////////////////[internal error]//////////////////////////////////
    public transient static String str_network_disable = "Network unavailable";
    /**
     * These fields describe client-side conditions rather than server result codes. They are
     * switched by the same initializer.
     */
    public transient static String str_network_disable_zh = "网络不可用";

    public transient static String str_network_error = "Network exception";
    public transient static String str_network_error_zh = "网络连接异常";

    public transient static String str_data_sms_failed = "Send DataSMS failed";
    public transient static String str_data_sms_failed_zh = "数据短信发送失败";

    public transient static String str_app_password_isnull = "App password don't exist";
    public transient static String str_app_password_isnull_zh = "查询应用密码为空";

    public transient static String str_not_master_phone = "SIP app can't use non-master phone number to login";
    public transient static String str_not_master_phone_zh = "指定号码非本机号码, 不能使用非本机号码登录";

    public transient static String str_check_appsign_failed = "Validating app sign failed";
    public transient static String str_check_appsign_failed_zh = "应用签名验证失败";

    public transient static String str_gettoken_running = "Getting token, please wait";
    public transient static String str_gettoken_running_zh = "正在获取token, 请稍后";

    public transient static String str_autologin_failed = "Auto login failed, please login manually";
    public transient static String str_autologin_failed_zh = "自动登录失败, 请处理手动登录";

    public transient static String str_network_no_support = "Login type unsupported";
    /**
     * The English text matches str_result_string_no_support_auth, but the Chinese counterpart is
     * longer. The fields only look alike under a non-Chinese locale.
     */
    public transient static String str_network_no_support_zh = "当前网络环境不支持用户指定的登录方式";

    public transient static String str_selected_user_no_exist = "Selected user not cached";
    public transient static String str_selected_user_no_exist_zh = "选择用户登录时, 本地不存在指定的用户";

    public transient static String str_sipapp_no_support = "SIP app can't select login type";
    public transient static String str_sipapp_no_support_zh = "sip应用不支持选择登录方式";

    public transient static String str_response_isnull = "Http response is empty";
    /**
     * The HTTP response messages below describe distinct failure cases: empty response, non-200
     * status, missing result code, missing username and incompatibility. Each case is its own
     * field.
     */
    public transient static String str_response_isnull_zh = "http响应值为空";

    public transient static String str_response_no200 = "http response code isn't 200";
    public transient static String str_response_no200_zh = "http响应非200";

    public transient static String str_response_no_resultcode = "No response code in http response";
    public transient static String str_response_no_resultcode_zh = "http响应头中没有结果码";

    public transient static String str_response_no_uname = "No username in http response";
    public transient static String str_response_no_uname_zh = "http响应头中没有返回用户名";

    public transient static String str_response_not_compat = "sdk not compact with ssoservice";
    public transient static String str_response_not_compat_zh = "sdk与ssoservice不兼容";

    public transient static String str_user_cancellogin = "Login is canceled";
    public transient static String str_user_cancellogin_zh = "用户取消登录";

    public transient static String str_input_param_error = "Invalid params";
    public transient static String str_input_param_error_zh = "输入参数错误";

    public transient static String str_unknow_error = "Unknown ERROR";
    public transient static String str_unknow_error_zh = "未知错误";

    public transient static String str_send_phone_num_success = "Send phone number success";
    public transient static String str_send_phone_num_success_zh = "发送手机号成功";

    public transient static String str_login_loading = "Login, Please wait...";
    public transient static String str_login_loading_zh = "正在登录...";

    public transient static String str_register_loading = "Register, Please wait...";
    public transient static String str_register_loading_zh = "正在注册...";

    public transient static String str_resetpwd_loading = "Reseting password...";
    public transient static String str_resetpwd_loading_zh = "正在密码重置...";

    public transient static String str_changepwd_loading = "Changing password...";
    public transient static String str_changepwd_loading_zh = "正在密码修改...";

    public transient static String str_login_success = "Login SUCCESS";
    /**
     * The loading texts above and this success text are paired like the rest. A caller showing
     * progress and then success reads two independent fields.
     */
    public transient static String str_login_success_zh = "登录成功";


    public transient static String str_result_passid_error = "Invalid Passid";
    /**
     * This block repeats some meanings from earlier groups, such as nickname and user-exists. The
     * duplicates are independent fields, each with its own counterpart.
     */
    public transient static String str_result_passid_error_zh = "通行证号错误";

    public transient static String str_result_msisdn_error = "Invalid phone number";
    public transient static String str_result_msisdn_error_zh = "手机号码错误";

    public transient static String str_result_email_error = "Invalid mail address";
    public transient static String str_result_email_error_zh = "邮件地址错误";

    public transient static String str_result_nicname_error = "Invalid nickname";
    public transient static String str_result_nicname_error_zh = "昵称非法";

    public transient static String str_result_authtype_error = "Invalid Authen type";
    public transient static String str_result_authtype_error_zh = "认证方式错误";

    public transient static String str_result_enc_algorithm_idendtify_error = "Invalid encrypt algrithm description";
    public transient static String str_result_enc_algorithm_idendtify_error_zh = "加密算法标识错误";

    public transient static String str_result_sim_authtype_error = "Invalid SIM authen type";
    public transient static String str_result_sim_authtype_error_zh = "SIM认证类型错误";

    public transient static String str_result_code_format_error = "Invalid text format";
    public transient static String str_result_code_format_error_zh = "编码格式错误";

    public transient static String str_result_operattion_error = "Invalid operation type";
    public transient static String str_result_operattion_error_zh = "操作类型错误";

    public transient static String str_result_transaction_id_error = "Transaction id ERROR";
    public transient static String str_result_transaction_id_error_zh = "事务id错误";

    public transient static String str_result_quick_auth_result_error = "Invalid SIM authen result";
    public transient static String str_result_quick_auth_result_error_zh = "快捷确认结果有误";

    public transient static String str_result_url_error = "Invalid url";
    public transient static String str_result_url_error_zh = "url错误";

    public transient static String str_result_verification_type_error = "Invalid verification type";
    public transient static String str_result_verification_type_error_zh = "验证类型错误";

    public transient static String str_result_reset_type_error = "Invalid rest type";
    public transient static String str_result_reset_type_error_zh = "重置类型错误";

    public transient static String str_result_token_format_error = "Invalid token format";
    public transient static String str_result_token_format_error_zh = "令牌格式错误";

    public transient static String str_result_header_msg_error = "Invalid requst header";
    public transient static String str_result_header_msg_error_zh = "请求header信息有误";

    public transient static String str_result_sim_sms_length_error = "SIM authen SMS content too long";
    public transient static String str_result_sim_sms_length_error_zh = "SIM快捷确认短信长度过长";

    public transient static String str_result_sim_auth_unnormal_phonestatus = "SIM authen, abnormal phone state";
    public transient static String str_result_sim_auth_unnormal_phonestatus_zh = "使用SIM快捷确认时, 手机状态非正常";

    public transient static String str_result_other_format_error = "Other http message error";
    public transient static String str_result_other_format_error_zh = "其他报文格式错误";

    public transient static String str_result_token_invalidate_no_exist = "Token out of date OR invalid";
    public transient static String str_result_token_invalidate_no_exist_zh = "凭证已失效或不存在";

    public transient static String str_result_online_userinfo_no_exist = "User is offline";
    public transient static String str_result_online_userinfo_no_exist_zh = "在线用户信息不存在";

    public transient static String str_result_sim_no_ability = "SIM card dosn't support this operation";
    public transient static String str_result_sim_no_ability_zh = "用户SIM卡不具备能力";

    public transient static String str_result_user_already_exist = "User alread exist";
    /**
     * Shares its Chinese value with str_result_string_user_exist_error, but the two are separate
     * fields. Changing one does not touch the other.
     */
    public transient static String str_result_user_already_exist_zh = "用户已存在";

    public transient static String str_result_no_setting_security_question = "Password protection not set";
    public transient static String str_result_no_setting_security_question_zh = "用户未设置密保问题";

    public transient static String str_result_security_question_validate_fail = "Password Protection question invalid";
    public transient static String str_result_security_question_validate_fail_zh = "保问题验证不通过";

    public transient static String str_result_over_three_security_question = "More than 3 Password Protection questions";
    /**
     * The count of three exists only in the message text. Nothing here enforces it.
     */
    public transient static String str_result_over_three_security_question_zh = "超过3个密保问题";

    public transient static String str_result_security_question_no_exist = "Password Protection question number not exist";
    public transient static String str_result_security_question_no_exist_zh = "密保问题序号不存在";

    public transient static String str_result_passowrd_validate_fail = "Password validating failed";
    public transient static String str_result_passowrd_validate_fail_zh = "密码验证未通过";

    public transient static String str_result_send_sms_fail = "Send confirm SMS failed";
    public transient static String str_result_send_sms_fail_zh = "未能成功发送验证短信";

    public transient static String str_result_send_email_fail = "Send confirm Email failed";
    public transient static String str_result_send_email_fail_zh = "未能成功发送验证邮件";

    public transient static String str_result_auth_code_verification_fail = "Invalid validation code";
    public transient static String str_result_auth_code_verification_fail_zh = "验证码验证未通过";

    public transient static String str_result_password_illegal = "Invalid password format";
    public transient static String str_result_password_illegal_zh = "密码不合规";

    public transient static String str_result_customer_password_validate_fail = "Custom service password validating failed";
    public transient static String str_result_customer_password_validate_fail_zh = "客服密码验证未通过";

    public transient static String str_result_is_implicit_ua = "Implicit IDMP account";
    public transient static String str_result_is_implicit_ua_zh = "该账号是隐式统一账号";
    public transient static String str_result_not_is_ua = "Not IDMP account";
    public transient static String str_result_not_is_ua_zh = "该账号不是统一账号";
    public transient static String str_result_double_sim = "Double SIM phone, Please supply SIM choose UI";
    /**
     * The double-SIM message is written as an instruction to the integrating app. It is still just
     * a displayed string and is swapped like the others.
     */
    public transient static String str_result_double_sim_zh = "双卡手机, 请弹出SIM卡选择框让用户选择SIM登录";

    public transient static String str_click_change_validating_code = "click to chanage";
    public transient static String str_click_change_validating_code_zh = "点击换一个";

    public transient static String str_select_sim_card_tip = "Please select SIM card";
    public transient static String str_select_sim_card_tip_zh = "请选择SIM卡";

    public transient static String str_retrive_SMS_code_error = "Retrive SMS code failed";
    /**
     * The last field before the protocol prompts. All fields must be declared above the static
     * block, because field initializers and static blocks run in textual order. A field declared
     * after the block would be initialized after the swap and keep its English value.
     */
    public transient static String str_retrive_SMS_code_error_zh = "获取短信验证码失败";

    ////统一认证协议
    public transient static String str_prompt_ssologin = "Warm tip: not registered phone number is automatically registered in the registration" +
            "and on behalf of you have agreed, <<sso protocol>>";
    /**
     * The English base above is built from two literals joined with +. Since both parts are
     * constants, the compiler folds them into one string, and the swap replaces that single value.
     */
    public transient static String str_prompt_ssologin_zh = "温馨提示：未注册的手机号在登录时自动注册，且代表您已同意， <<统一认证协议>>";

    public transient static String str_prompt_agreed = "Agreed<<sso protocol>>";
    public transient static String str_prompt_agreed_zh = "同意<<统一认证协议>>";

    // Under a Chinese locale, every public static transient field takes the value of its "_zh" counterpart.
    static {

        // The default locale is read once, during class initialization. Changing the default
        // locale later does not re-run this block, so the language of every field stays fixed for
        // the life of the class.
        String env = Locale.getDefault().getLanguage();
        // The test is a suffix match on the language code, so "zh" passes and "en" does not. Only
        // the language part is examined, so every Chinese locale passes regardless of country or
        // script.
        if (env.endsWith("zh")) {
            Logger2.debug("++++++++++Zh Environment...");

            // getDeclaredFields returns bases and counterparts together, in no guaranteed order.
            // Order does not matter here because _zh fields are never written, so each counterpart
            // still holds its original value whenever it is read.
            Field[] fs = ResString.class.getDeclaredFields();

            for (int i = 0; i < fs.length; i++) {
                // Every field here is public, so access checks would pass anyway. The call simply
                // allows the later get and set even for a field that is not public.
                fs[i].setAccessible(true);
                int modifier = fs[i].getModifiers();
                boolean flag = false;
                // flag becomes true when the field should be left alone: its name ends in "_zh",
                // or it is not static, or it is not public. Instance or non-public fields can
                // never be targets, even if a matching counterpart exists.
                flag |= fs[i].getName().endsWith("_zh") || !Modifier.isStatic(modifier) || !Modifier.isPublic(modifier);
                // A base field without the transient marker is also skipped. For example, a public
                // static non-transient String would keep its English value under a Chinese locale.
                flag |= !Modifier.isTransient(modifier);

                // Only a public, static, transient field whose name lacks the suffix reaches the
                // copy below.
                if (!flag) {
                    try {
                        // getField finds public fields only, including inherited ones, and throws
                        // NoSuchFieldException when the name is absent. For the field str_ok, this
                        // looks up "str_ok_zh", whose initializer already ran.
                        Field f1 = ResString.class.getField(fs[i].getName() + "_zh");
                        // The null target works because both fields are static. The counterpart's
                        // current value overwrites the base, so str_ok now reads "确定". A
                        // non-String counterpart would make set throw, which the catch below
                        // reports.
                        fs[i].set(null, f1.get(null));
                    } catch (Exception e) {
                        // A failure affects only the current field. The loop continues, that base
                        // keeps its English text, and class initialization still completes instead
                        // of failing.
                        Logger2.error("[!!!IMPORTANT!!!] Language environment transform exception accured...");
                        Logger2.error("FIELD NAME: " + fs[i].getName());
                    }
                }
            }

        } else {
            // Under any other language nothing is changed. The base fields keep their English
            // initial values, and the _zh fields remain readable directly.
            Logger2.debug("++++++++++Non Zh Environment...");
        }
    }
}
