/*
 * Holds the app's analytics event ids as string constants and sends each reported event to up to
 * two places. Callers get the single instance from getInstance and pass an id to
 * onEventForAnalyze. If the id is one of the seven listed in REPORT_TO_PLATFORM, the method sends
 * it through HeDuoHaoAndSalesFacade.checkNew and ignores the result. Separately, when the stored
 * flag "agree_ue_improvement_plan" is true, it sends the same id to Umeng's MobclickAgent,
 * labelled with the main number from SettingUtil or with "0" when there is none. The facade is
 * created on the first platform report and then kept in the instance.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.numberportable.observer2.BaseObserver;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

/**
 * 统计相关
 */
public class BuriedPoint {
    /**
     * Log tag for every debug line in onEventForAnalyze; it is taken from the simple class name,
     * so it reads "BuriedPoint".
     */
    private static final String TAG = BuriedPoint.class.getSimpleName();
    /**
     * Single instance, assigned once inside getInstance and never cleared in this class.
     */
    private static BuriedPoint sInstance;
    /**
     * Built by sentEvent from the Context of the first event that reaches the platform branch,
     * then reused for every later report. Contexts passed on later calls are never used to rebuild
     * it, and it stays null until one of the REPORT_TO_PLATFORM ids is reported.
     */
    private HeDuoHaoAndSalesFacade mRepository;
    // 需同时上报到业务平台的事件
    private static final String[] REPORT_TO_PLATFORM = {
            BuriedPoint.GO_TRY,
            BuriedPoint.LAUNCH,
            BuriedPoint.UE_PLAN,
            BuriedPoint.CALL_TAB,
            BuriedPoint.MSG_TAB,
            BuriedPoint.CONTACT_TAB,
            BuriedPoint.USER_TAB,
    };
    /**
     * Each id is passed unchanged as the event id to MobclickAgent, and for listed ids also to
     * checkNew, so editing a value changes what is recorded under that action.
     */
    public static final String NEW_VICE_TIMING = "1400412";// 新建定时
    public static final String OPEN_VICE_TIMING = "1400414";// 开启定时
    public static final String CLOSE_VICE_TIMING = "1400415";// 关闭定时
    public static final String SAVE_VICE_TIMING = "1400413";// 保存定时设置
    public static final String VICE_TIMING_DETAIL = "1400416";// 定时列表
    /**
     * The real-name dialog has one id for showing and one for each button, so a caller reports the
     * show id and then whichever button id the user picked.
     */
    public static final String SMRZ_DIALOG_SHOW = "1452436";// 实名认证弹窗
    public static final String SMRZ_DIALOG_CANCEL = "1452437";// 实名认证弹窗-取消
    public static final String SMRZ_DIALOG_CONFIRM = "1452438";//实名认证弹窗-去认证
    /**
     * On/off pairs like this one give each direction its own id, so the caller reports the id that
     * matches the new switch state instead of passing the state separately.
     */
    public static final String VICE_POWER_ON = "1400405";// 打开副号开关
    public static final String VICE_POWER_OFF = "1400406";// 关闭副号开关
    public static final String VICE_TARIFF = "1400407";// 副号资费
    /**
     * USER_TAB is listed in REPORT_TO_PLATFORM, so each report of it goes to the platform request
     * and also to Umeng when the flag allows it.
     */
    public static final String USER_TAB = "1400401";// 我的界面
    public static final String USER_SETTING = "1400402";// 设置
    public static final String USER_MARKET = "1400403";// 副号市场

    public static final String PHONE_PAY_PACKAGE = "1463532";//挂机赠话费
    public static final String THIRD_PAY_PACKAGE = "1463531";// 挂机赠他人话费
    public static final String ABOUT_CANCEL_FUHAO = "1458628";// 取消详情
    public static final String CANCEL_NO_PAY_FUHAO = "1463631";// 退订 未付款
    public static final String CONTINUE_PAY = "1463444";// 继续支付
    /**
     * UE_PLAN has no note of its own but is listed in REPORT_TO_PLATFORM, so it reaches the
     * platform. UE_PLAN_ON and UE_PLAN_OFF are not listed, so they go only to Umeng.
     */
    public static final String UE_PLAN = "1458003";
    public static final String UE_PLAN_ON = "1458629";// 加入计划
    public static final String UE_PLAN_OFF = "1458630";// 取消加入
    public static final String QUAN_QIU_TONG = "1458627";// 全球通
    public static final String HE_MA_NUO_CHE = "1460439";// 核码诺车

    /**
     * CALL_TAB is in REPORT_TO_PLATFORM; the side-bar and selection ids that follow it are not, so
     * they reach Umeng only and only when the flag is set.
     */
    public static final String CALL_TAB = "1400101";// 通话记录
    public static final String SWITCH = "1400102";// 切换副号侧边栏
    public static final String SWITCH_CALL_MAIN = "1400103";// 侧栏选择主号
    public static final String SWITCH_CALL_FUHAO1 = "1400104";// 选择副号1
    public static final String SWITCH_CALL_FUHAO2 = "1400105";// 选择副号2
    public static final String SWITCH_CALL_FUHAO3 = "1400106";// 选择副号3
    public static final String CALL_LIST_DETAIL = "1400108";// 通话记录详情
    public static final String CALL_LIST_RESULT_DETAIL = "1400109";// 搜索结果记录详情
    public static final String DIALPAD_NEW_CONTACT = "1400110";// 拨号盘 新建联系人
    public static final String DIALPAD_ADD_CONTACT = "1400111";// 拨号盘 添加联系人
    public static final String DIALPAD_ADD_SMS = "1400112";// 拨号盘 发消息
    public static final String AUTOMATIC_COPY_NUM = "1400113";// 输入电话号码 复制到粘贴板
    public static final String LONG_CLICK_CLEAR_NUM = "1400114";// 长按退格键清空号码
    public static final String END_CALL = "1400115";// 挂电话
    public static final String LONG_CLICK_COPY = "1470449";//长按拨打复制单号

    public static final String SHARE_PKG_SHOW = "1470445";// 分享卡包弹窗
    public static final String SHARE_PKG_RECEIVE = "1470446";//  点击领取
    public static final String SHARE_PKG_CLOSE = "1470447";//  关闭
    public static final String CLICK_FLOAT = "1470448";// 点击悬浮分享
    public static final String RECOVER_FUHAO = "1470450";// 点击副号底部收回
    public static final String RECOVER_FUHAO_WEIXIN_PAY = "1470451";// 点击收回话费 取消分享
    public static final String RECOVER_FUHAO_PHONE_PAY = "1470452";// 点击收回话费 去支付
    /**
     * These reserve ids have no notes, so their meaning is known only from the places that report
     * them.
     */
    public static final String RESERVE_CONTINUE_CANCEL = "1470633";
    public static final String RESERVE_CONTINUE_CANCEL_CONFIRM = "1470634";
    public static final String RESERVE_APPLY = "1470632";
    public static final String CALL_LIST_CLICK_FOR_CALL = "1400116";// 通话记录 点击拨号
    public static final String CALL_DAIL_SEARCH_CALL = "1400117";// 拨号页面搜索结果
    public static final String CALL_SEARCH_CONTACT_CALL = "1400118";// 搜索页面联系人拨号
    public static final String CALL_SELECT_VICE_MAIN = "1400119";// 选择副号弹窗选择主号
    public static final String CALL_SELECT_VICE_ONE = "1400120";// 选择副号弹窗选择副号1
    public static final String CALL_SELECT_VICE_TWO = "1400121";// 选择副号弹窗选择副号2
    public static final String CALL_SELECT_VICE_THREE = "1400122";// 选择副号弹窗选择副号3
    public static final String CALL_SELECT_MANUAL_SELECT = "1400123";// 选择副号弹窗手动选择
    public static final String CALL_DIALOG_VICE_MAIN = "1400124";// 二次选择弹窗选择主号
    public static final String CALL_DIALOG_VICE_ONE = "1400125";// 二次选择弹窗选择副号1
    public static final String CALL_DIALOG_VICE_TWO = "1400126";// 二次选择弹窗选择副号2
    public static final String CALL_DIALOG_VICE_THREE = "1400127";// 二次选择弹窗选择副号3
    public static final String CALL_FILTER_ALL = "1400128";// 通话记录筛选全部
    public static final String CALL_FILTER_VICE = "1400129";// 通话记录副号筛选
    /**
     * MSG_TAB is one of the seven ids in REPORT_TO_PLATFORM. NEW_MESSAGE and the other message ids
     * here are reported to Umeng only.
     */
    public static final String MSG_TAB = "1400201";// 消息
    public static final String SWITCH_MESSAGE_MAIN = "1400203";// 侧栏选择主号
    public static final String SWITCH_MESSAGE_FUHAO1 = "1400204";// 选择副号1
    public static final String SWITCH_MESSAGE_FUHAO2 = "1400205";// 选择副号2
    public static final String SWITCH_MESSAGE_FUHAO3 = "1400206";// 选择副号3
    public static final String SEND_MESSAGE = "1400207";// 发消息
    public static final String NEW_MESSAGE = "1400202";// 新建消息
    public static final String FETCH_MARKET_ACTIVITY = "1444032";// 加载活动页面成功统计
    public static final String CLICK_MARKET_FRAGMENT_CHECK_BUTTON = "1443031";
    public static final String SHOW_MARKET_FRAGMENT = "1443030";// 展示副号市场界面 统计

    /**
     * The settings switches from here on follow the same pattern of one id for open and another
     * for close.
     */
    public static final String SET_TIP_NUMBERTIP_OPEN = "1400618";// 归属地提示开
    public static final String SET_TIP_NUMBERTIP_CLOSE = "1400619";// 归属地提示关
    public static final String SET_PROBLEM = "1400622";    // 常见问题详情
    public static final String SET_REWOEDS = "1400623";    // 规则详情
    public static final String SET_ABOUT = "1400624";    // 关于界面
    public static final String SET_ABOUT_CHECK_VERSION = "1400625";    // 关于 检查更新
    public static final String SETTING_SIM = "1400626";    // 设置-切换SIM卡

    public static final String KNOW_DETAIL = "1451435";    // 福号说明页面

    /**
     * Share results are split by screen (the settings invite page vs. the web page) and by
     * channel, so each pair of screen and channel has its own id to report once a share succeeds.
     */
    public static final String SETTING_HDH_SHARE_WEXIN_SUCCESS = "1400702";
    public static final String SETTING_HDH_SHARE_WEIXIN_CIRCLE_SUCCESS = "1400703";
    public static final String SETTING_HDH_SHARE_SINA_SUCCESS = "1400704";
    public static final String SETTING_HDH_SHARE_SMS_SUCCESS = "1400705";
    public static final String SETTING_HDH_SHARE = "1400701";    // 邀请好友页面
    public static final String WEB_SHARE = "1400706";
    public static final String WEB_SHARE_WEXIN_SUCCESS = "1400707";
    public static final String WEB_SHARE_WEIXIN_CIRCLE_SUCCESS = "1400708";
    public static final String WEB_SHARE_SINA_SUCCESS = "1400709";
    public static final String WEB_SHARE_SMS_SUCCESS = "1400710";
    public static final String SETTING_HDH_SHARE_QQ_SUCCESS = "1400711";
    public static final String WEB_SHARE_QQ_SUCCESS = "1400712";

    /**
     * GO_TRY and LAUNCH head REPORT_TO_PLATFORM. That array is declared above them and names them
     * through the class, and because these are constant strings it holds their values rather than
     * null.
     */
    public static final String GO_TRY = "1400001";// 立即体验
    public static final String LAUNCH = "1400002";// 引导页进入登录页面
    /**
     * CONTACT_TAB completes the seven platform ids, with GO_TRY, LAUNCH, UE_PLAN, CALL_TAB,
     * MSG_TAB and USER_TAB. An id added to that array is also sent through checkNew every time it
     * is reported.
     */
    public static final String CONTACT_TAB = "1400301";// 联系人
    public static final String NEW_CONTACT = "1400302";// 联系人点击+号新建联系人
    public static final String GOTO_FUHAO1_GROUP = "1400303";// 联系人选择副号1
    public static final String GOTO_FUHAO2_GROUP = "1400304";// 联系人选择副号2
    public static final String GOTO_FUHAO3_GROUP = "1400305";// 联系人选择副号3
    public static final String CALL_DETAIL_CLICK_FUHAO1 = "1400306";// 联系人详情 选择副号1
    public static final String CALL_DETAIL_CLICK_FUHAO2 = "1400307";// 联系人详情 选择副号2
    public static final String CALL_DETAIL_CLICK_FUHAO3 = "1400308";// 联系人详情 选择副号3
    public static final String CALL_DETAIL_CALL_PHONE = "1400309";// 联系人详情 拨号
    public static final String CALL_DETAIL_SEND_MESSAGE = "1400310";// 联系人详情 发信息
    // 联系人详情-号码分组 (the older contact header's group buttons): no numeric id stands for them,
    // so they are reported under their own names
    public static final String CANTACTDETAL_NUMBER_VICE = "CANTACTDETAL_NUMBER_VICE";// 选择副号
    public static final String CANTACTDETAL_NUMBER_MAIN = "CANTACTDETAL_NUMBER_MAIN";// 选择主号
    public static final String NEW_CONTACT_FUHAO1 = "1400311";// 创建界面 选择副号1
    public static final String NEW_CONTACT_FUHAO2 = "1400312";
    public static final String NEW_CONTACT_FUHAO3 = "1400313";
    /**
     * The apply screen reports a different id for each login state, whether logged out, logged in
     * without a number, or logged in with one. The caller therefore has to check the state before
     * choosing the id.
     */
    public static final String VICE_APPLY_NOT_LOGIN = "1400501";
    public static final String VICE_APPLY_LOGIN_NO_VICE = "1400502";
    public static final String VICE_APPLY_LOGIN_HAS_VICE = "1400503";
    public static final String VICE_APPLY_MANUAL_CHANGE_CITY = "1400508";
    public static final String VICE_APPLY_SHOW_VICE_POOL = "1400505";
    public static final String VICE_APPLY_VICE_POOL_EMPTY = "1400506";
    public static final String VICE_APPLY_TRY_ANOTHER_CITY = "1400507";
    public static final String SHARE_ADD_CONTACT = "1445521";
    public static final String SHARE_CONFIRM = "1445522";// 分享页面点击分享
    public static final String SHARE_FAILURE_TIPS = "1445523";// 点击 不再提醒 返回主页
    public static final String SHARE_CONTINUE = "1445524";// 点击 继续晒单 不分享
    public static final String SHARE_SUCCESS = "1400517";// 分享成功
    public static final String SHARE_FUHAO_TO_WECHAT = "1400518";// 分享福号到微信
    public static final String SHARE_FUHAO_TO_QQ = "1400519";// 分享福号到QQ
    public static final String SHARE_SELECT_PACKAGE = "1400520";// 选择分享卡卷
    /**
     * None of the login ids is in REPORT_TO_PLATFORM. If the improvement-plan flag is false they
     * are not reported anywhere, and if the flag is true they go to Umeng with "0" as the label
     * until a main number is stored.
     */
    public static final String LOGIN_AUTHCODE_BTN = "1400603";
    public static final String LOGIN_LOGIN_BTN = "1400604";
    public static final String LOGIN_FAIL = "1400605";
    public static final String LOGIN_IN_AUTO = "1400606"; // 自动登录中
    public static final String LOGIN_AUTOLOGIN_FAIL = "1400607"; // 自动登录失败
    // 邀请码去登录
    public static final String SET_GO_LOGIN_NOW = "1400602";
    // 设置部分的
    public static final String MY_FUHAO_LOGIN = "1400601";
    public static final String SETTING_EXIT = "1400608";
    public static final String SETTING_LOGIN_OUT = "1400609";// 设置页面退出登录
    public static final String SETTING_CANCEL = "1400610";    // 设置取消登录按钮
    public static final String SET_CANCEL_VICE_NUMBER = "1400611";    // 设置取消订购副号按钮
    public static final String SET_TIP_NEW_MSG_DIALOG_OPEN = "1400612";// 新消息提醒开
    public static final String SET_TIP_NEW_MSG_DIALOG_CLOSE = "1400613";// 新消息提醒关
    public static final String SET_TIP_NOTIFICATION_OPEN = "1400614";// 落单软提醒开
    public static final String SET_TIP_NOTIFICATION_CLOSE = "1400615";// 落单软提醒关
    public static final String SET_TIP_NOTIFICATION_SHOW_VICE_OPEN = "1400616";// 展示副号提醒开
    public static final String SET_TIP_NOTIFICATION_SHOW_VICE_CLOSE = "1400617";// 展示副号提醒关
    public static final String SET_TIP_VICE_CALL_OPEN = "1400620";// 拨号选择副号提醒开
    public static final String SET_TIP_VICE_CALL_CLOSE = "1400621";// 拨号选择副号提醒关
    public static final String LAUCH_VICE_DETALI = "1400404";

    /**
     * The user-guide ids without notes are told apart only by their constant names.
     */
    public static final String USER_GUIDE_COPY_PHONE_NUMBER = "1452901";// 拨号 详情 复制手机号
    public static final String USER_GUIDE_TO_ELEME = "1452902";
    public static final String USER_GUIDE_TO_MEITUAN = "1452903";
    public static final String USER_GUIDE_TO_TAOBAO = "1452904";
    public static final String USER_GUIDE_TO_CALL_FRAGMENT = "1452905";
    public static final String USER_GUIDE_SHARE = "1452906";// 分享体验官
    public static final String USER_GUIDE_SHARE_WEIXIN = "1453907";
    public static final String USER_GUIDE_SHARE_WEIXIN_CIRCLE = "1453908";
    public static final String USER_GUIDE_SHARE_QQ = "1453909";
    /**
     * Each of the ten watch groups below has the same nine ids, for select, next, bind-service
     * failure, popup, popup confirm, not connected, other error, success and profile download.
     * They differ only in their values, so a new watch needs a full set of nine.
     */
    public static final String SELECT_SAMSUNG_WATCH = "1454860";// 选择三星watch
    public static final String BIND_SAMSUNG_WATCH_NEXT = "1454861";
    public static final String BIND_SAMSUNG_WATCH_NEXT_BIND_SERVICE_FAILED = "1454862";
    public static final String BIND_SAMSUNG_WATCH_NEXT_POPUP = "1454863";
    public static final String BIND_SAMSUNG_WATCH_NEXT_POPUP_CONFIRM = "1454864";
    public static final String BIND_SAMSUNG_WATCH_NEXT_NOT_CONNECTED = "1454865";
    public static final String BIND_SAMSUNG_WATCH_NEXT_OTHER_ERROR = "1454866";
    public static final String BIND_SAMSUNG_WATCH_NEXT_SUCCESS = "1454867";
    public static final String BIND_SAMSUNG_WATCH_DOWNLOAD_PROFILE = "1454868";

    public static final String SELECT_CMWW_WATCH = "1451849";
    public static final String BIND_CMWW_WATCH_NEXT = "1451850";
    public static final String BIND_CMWW_WATCH_NEXT_BIND_SERVICE_FAILED = "1451851";
    public static final String BIND_CMWW_WATCH_NEXT_POPUP = "1451852";
    public static final String BIND_CMWW_WATCH_NEXT_POPUP_CONFIRM = "1451853";
    public static final String BIND_CMWW_WATCH_NEXT_NOT_CONNECTED = "1451854";
    public static final String BIND_CMWW_WATCH_NEXT_OTHER_ERROR = "1451855";
    public static final String BIND_CMWW_WATCH_NEXT_SUCCESS = "1451856";
    public static final String BIND_CMWW_WATCH_DOWNLOAD_PROFILE = "1451857";

    public static final String SELECT_HUAWEI_WATCH = "1441848";
    public static final String BIND_HUAWEI_WATCH_NEXT = "1441827";
    public static final String BIND_HUAWEI_WATCH_NEXT_BIND_SERVICE_FAILED = "1441828";
    public static final String BIND_HUAWEI_WATCH_NEXT_POPUP = "1441829";
    public static final String BIND_HUAWEI_WATCH_NEXT_POPUP_CONFIRM = "1441830";
    public static final String BIND_HUAWEI_WATCH_NEXT_NOT_CONNECTED = "1441831";
    public static final String BIND_HUAWEI_WATCH_NEXT_OTHER_ERROR = "1441832";
    public static final String BIND_HUAWEI_WATCH_NEXT_SUCCESS = "1441833";
    public static final String BIND_HUAWEI_WATCH_DOWNLOAD_PROFILE = "1441834";
    /**
     * Unlike the per-watch groups, these entry and activation ids carry no watch name and are
     * reported the same way whichever watch is being bound.
     */
    public static final String BIND_WATCH_ENTRY_SETTING = "1441835";// 设置界面入口 进行首次绑定
    public static final String BIND_WATCH_ENTRY_SETTING_UNLOGIN = "1441840";
    public static final String BIND_WATCH_ACTIVATE = "1441836";// 授权码顶部提示
    public static final String BIND_WATCH_ACTIVATE_CONFIRM = "1441837";// 弹窗点击确定
    public static final String BIND_WATCH_ACTIVATE_CONFIRM_DOWNLOAD_PROFILE = "1441838";// 下载成功后 开始绑定

    /**
     * Unbinding is reported in three steps: opening it from settings, asking for the unbind code,
     * and confirming.
     */
    public static final String UNBIND_WATCH_ENTRY = "1441841";// 设置界面 点击解绑
    public static final String UNBIND_WATCH_GET_AUTH_CODE = "1441842";// 点击获取解绑码
    public static final String UNBIND_WATCH = "1441843";// 点击解绑

    /**
     * The entry from the number page has two ids, one for logged in and one for logged out, so the
     * caller picks by login state.
     */
    public static final String BIND_WATCH_ENTRY_FUHAO = "1400826";// 我的福号 点击进入设置页面
    public static final String BIND_WATCH_ENTRY_FUHAO_UNLOGIN = "1400839";// 我的福号 未登录 点击进入设置页面

    /**
     * Each watch switch has an open id and a close id, and the caller reports the one for the
     * state that was just set.
     */
    public static final String WATCH_OPEN_RECEIVE_CALL = "1441844";// 开启接受来电
    public static final String WATCH_CLOSE_RECEIVE_CALL = "1441845";// 关闭接受来电
    public static final String WATCH_OPEN_DIAL = "1441846";// 开启拨号
    public static final String WATCH_CLOSE_DIAL = "1441847";// 关闭拨号
    public static final String WATCH_OPEN_SMS_REMIND = "1441858";// 开启短信提醒
    public static final String WATCH_CLOSE_SMS_REMIND = "1441859";// 关闭短信提醒

    public static final String SELECT_RUIHENG_WATCH = "1460887";
    public static final String BIND_RUIHENG_WATCH_NEXT = "1460888";
    public static final String BIND_RUIHENG_WATCH_NEXT_BIND_SERVICE_FAILED = "1460889";
    public static final String BIND_RUIHENG_WATCH_NEXT_POPUP = "1460890";
    public static final String BIND_RUIHENG_WATCH_NEXT_POPUP_CONFIRM = "1460891";
    public static final String BIND_RUIHENG_WATCH_NEXT_NOT_CONNECTED = "1460892";
    public static final String BIND_RUIHENG_WATCH_NEXT_OTHER_ERROR = "1460893";
    public static final String BIND_RUIHENG_WATCH_NEXT_SUCCESS = "1460894";
    public static final String BIND_RUIHENG_WATCH_DOWNLOAD_PROFILE = "1460895";

    public static final String SELECT_NUBIA_WATCH = "1460878";
    public static final String BIND_NUBIA_WATCH_NEXT = "1460879";
    public static final String BIND_NUBIA_WATCH_NEXT_BIND_SERVICE_FAILED = "1460880";
    public static final String BIND_NUBIA_WATCH_NEXT_POPUP = "1460881";
    public static final String BIND_NUBIA_WATCH_NEXT_POPUP_CONFIRM = "1460882";
    public static final String BIND_NUBIA_WATCH_NEXT_NOT_CONNECTED = "1460883";
    public static final String BIND_NUBIA_WATCH_NEXT_OTHER_ERROR = "1460884";
    public static final String BIND_NUBIA_WATCH_NEXT_SUCCESS = "1460885";
    public static final String BIND_NUBIA_WATCH_DOWNLOAD_PROFILE = "1460886";

    public static final String SELECT_AMAZFIT_WATCH = "1459869";
    public static final String BIND_AMAZFIT_WATCH_NEXT = "1459870";
    public static final String BIND_AMAZFIT_WATCH_NEXT_BIND_SERVICE_FAILED = "1459871";
    public static final String BIND_AMAZFIT_WATCH_NEXT_POPUP = "1459872";
    public static final String BIND_AMAZFIT_WATCH_NEXT_POPUP_CONFIRM = "1459873";
    public static final String BIND_AMAZFIT_WATCH_NEXT_NOT_CONNECTED = "1459874";
    public static final String BIND_AMAZFIT_WATCH_NEXT_OTHER_ERROR = "1459875";
    public static final String BIND_AMAZFIT_WATCH_NEXT_SUCCESS = "1459876";
    public static final String BIND_AMAZFIT_WATCH_DOWNLOAD_PROFILE = "1459877";

    public static final String SELECT_OPPO_WATCH = "14668123";
    public static final String BIND_OPPO_WATCH_NEXT = "14668124";
    public static final String BIND_OPPO_WATCH_NEXT_BIND_SERVICE_FAILED = "14668125";
    public static final String BIND_OPPO_WATCH_NEXT_POPUP = "14668126";
    public static final String BIND_OPPO_WATCH_NEXT_POPUP_CONFIRM = "14668127";
    public static final String BIND_OPPO_WATCH_NEXT_NOT_CONNECTED = "14668128";
    public static final String BIND_OPPO_WATCH_NEXT_OTHER_ERROR = "14668129";
    public static final String BIND_OPPO_WATCH_NEXT_SUCCESS = "14668130";
    public static final String BIND_OPPO_WATCH_DOWNLOAD_PROFILE = "14668131";

    public static final String SELECT_XIAOMI_WATCH = "1462896";
    public static final String BIND_XIAOMI_WATCH_NEXT = "1462897";
    public static final String BIND_XIAOMI_WATCH_NEXT_BIND_SERVICE_FAILED = "1462898";
    public static final String BIND_XIAOMI_WATCH_NEXT_POPUP = "1462899";
    public static final String BIND_XIAOMI_WATCH_NEXT_POPUP_CONFIRM = "14628100";
    public static final String BIND_XIAOMI_WATCH_NEXT_NOT_CONNECTED = "14628101";
    public static final String BIND_XIAOMI_WATCH_NEXT_OTHER_ERROR = "14628102";
    public static final String BIND_XIAOMI_WATCH_NEXT_SUCCESS = "14628103";
    public static final String BIND_XIAOMI_WATCH_DOWNLOAD_PROFILE = "14628104";

    public static final String SELECT_JEEP_WATCH = "14648105";
    public static final String BIND_JEEP_WATCH_NEXT = "14648106";
    public static final String BIND_JEEP_WATCH_NEXT_BIND_SERVICE_FAILED = "14648107";
    public static final String BIND_JEEP_WATCH_NEXT_POPUP = "14648108";
    public static final String BIND_JEEP_WATCH_NEXT_POPUP_CONFIRM = "14648109";
    public static final String BIND_JEEP_WATCH_NEXT_NOT_CONNECTED = "14648110";
    public static final String BIND_JEEP_WATCH_NEXT_OTHER_ERROR = "146481111";
    public static final String BIND_JEEP_WATCH_NEXT_SUCCESS = "14648112";
    public static final String BIND_JEEP_WATCH_DOWNLOAD_PROFILE = "14648113";

    public static final String SELECT_CMCC_WATCH = "14658114";
    public static final String BIND_CMCC_WATCH_NEXT = "14658115";
    public static final String BIND_CMCC_WATCH_NEXT_BIND_SERVICE_FAILED = "14658116";
    public static final String BIND_CMCC_WATCH_NEXT_POPUP = "14658117";
    public static final String BIND_CMCC_WATCH_NEXT_POPUP_CONFIRM = "14658118";
    public static final String BIND_CMCC_WATCH_NEXT_NOT_CONNECTED = "14658119";
    public static final String BIND_CMCC_WATCH_NEXT_OTHER_ERROR = "14658120";
    public static final String BIND_CMCC_WATCH_NEXT_SUCCESS = "14658121";
    public static final String BIND_CMCC_WATCH_DOWNLOAD_PROFILE = "14658122";
    /**
     * Each target screen has two ids, one for a launch from outside the app and one for a launch
     * from inside it. The caller picks the id, because onEventForAnalyze does not look at the
     * launch source.
     */
    public static final String LOAD_LOGIN_ACTIVITY_FROM_OUTSIDE = "1443010";
    public static final String LOAD_LOGIN_ACTIVITY_FROM_INSIDE = "1443011";
    public static final String LOAD_APPLY_ACTIVITY_FROM_OUTSIDE = "1443012";
    public static final String LOAD_APPLY_ACTIVITY_FROM_INSIDE = "1443013";
    public static final String LOAD_FU_HAO_ACTIVITY_FROM_OUTSIDE = "1443014";
    public static final String LOAD_FU_HAO_ACTIVITY_FROM_INSIDE = "1443015";
    public static final String LOAD_MARKET_LIST_ACTIVITY_FROM_OUTSIDE = "1443016";
    public static final String LOAD_MARKET_LIST_ACTIVITY_FROM_INSIDE = "1443017";
    public static final String LOAD_MARKET_ACTIVITY_FROM_OUTSIDE = "1443018";
    public static final String LOAD_MARKET_ACTIVITY_FROM_INSIDE = "1443019";
    public static final String LOAD_SMRZ_ACTIVITY_FROM_OUTSIDE = "1443020";
    public static final String LOAD_SMRZ_ACTIVITY_FROM_INSIDE = "1443021";
    public static final String LOAD_SHARE_ACTION_FROM_OUTSIDE = "1443022";
    public static final String LOAD_SHARE_ACTION_FROM_INSIDE = "1443023";

    /**
     * Profit-centre and matching ids are used only for Umeng. Their exact and fuzzy match popups
     * each have a show id and a share id.
     */
    public static final String PROFIT_CENTER = "1460440";// 盈利中心
    public static final String PROFIT_CENTER_CLICK_FLOAT = "1460441";// 盈利中心 空包弹窗
    public static final String PROFIT_CENTER_COPY_FUHAO = "1460442";// 复制电话号码
    public static final String PROFIT_CENTER_APPLY_FUHAO = "1460443";
    public static final String ORDER_MATCH_FUHAO = "1460527";// 福号精准匹配弹窗
    public static final String ORDER_NO_MATCH_FUHAO = "1460528";// 福号模糊匹配弹窗
    public static final String SHARE_MATCH_FUHAO = "1460529";// 福号精准匹配弹窗分享
    public static final String SHARE_NO_MATCH_FUHAO = "1460530";// 福号模糊匹配弹窗分享
    public static final String CLICK_SEARCH = "1460526";// 福号通点击搜索

    public static final String KNOW_DETAIL_APPLY_FUHAO = "1451525";//  选择福号底部提示领福号

    public static final String MANUAL_CHOOSE_NUMBER = "1452130";
    public static final String SET_DEFAULT_NUMBER = "1452131";


    /**
     * The SMS and call setting screens have an id for opening the screen and one for each
     * direction of their switches.
     */
    public static final String START_SMS_SETTING_ACTIVITY = "1445428";
    public static final String SMS_SETTING_OPEN_NOT_ANSWER_SMS = "1445430";
    public static final String SMS_SETTING_CLOSE_NOT_ANSWER_SMS = "1445432";
    public static final String SMS_SETTING_FETCH_UNREAD_SMS = "1445434";
    public static final String START_CALL_SETTING_ACTIVITY = "1445422";
    public static final String CALL_SETTING_OPEN_NOT_ANSWER_PHONE = "1445424";
    public static final String CALL_SETTING_CLOSE_NOT_ANSWER_PHONE = "1445426";

    public static final String LOAD_DUO_HAO_JUN_ACTIVITY = "1443208";


    /**
     * The real-name notice ids are reported to Umeng only, like every id that is missing from
     * REPORT_TO_PLATFORM.
     */
    public static final String SMRZ_NOTICE_DIALOG_SHOW = "1400417";
    public static final String SMRZ_NOTICE_DIALOG_CONFIRM = "1400418";
    public static final String SMRZ_CONTINUE = "1400419";
    public static final String SMRZ_REDO = "1400420";

    // 隐藏
    private BuriedPoint() {
    }

    /**
     * Returns the single instance, creating it on first use. The outer check skips the lock once
     * an instance exists. The inner check runs under the class lock, so a thread that waited for
     * the lock does not replace an instance another thread has just set.
     */
    public static BuriedPoint getInstance() {
        if (sInstance == null) {
            synchronized (BuriedPoint.class) {
                if (sInstance == null) {
                    // The constructor is private, so this is the only place an instance is built.
                    sInstance = new BuriedPoint();
                }
            }
        }
        // Every caller gets the same object, which means the facade held in mRepository is shared
        // by all platform reports.
        return sInstance;
    }

    /**
     * Two separate checks decide where the event goes, and neither depends on the other. For
     * example, CALL_TAB with the flag false goes only to the platform, while CALL_TAB with the
     * flag true and main number N goes to the platform and to Umeng with label N. An unlisted id
     * with the flag false is sent nowhere.
     */
    public void onEventForAnalyze(Context context, String eventId) {
        // The array is wrapped as a list on each call and searched with exact, case-sensitive
        // string equality across its seven entries. A null id matches nothing here, because every
        // entry is non-null.
        if (Arrays.asList(REPORT_TO_PLATFORM).contains(eventId)) {
            com.cmcc.numberportable.utils.log.Log.d(TAG, String.format("report event %s to heduohao platform",
                    eventId));
            // sentEvent gives nothing back and its callbacks do nothing, so the Umeng step below
            // runs whatever the platform request does.
            sentEvent(context, eventId);
        }

        // Only when this stored boolean is true is the event also sent to Umeng; otherwise the
        // method ends after the platform check.
        if (PreferenceUtils.getBoolean(context, "agree_ue_improvement_plan")) {
            // The main number is looked up again on each call, so a login or logout takes effect
            // for the next event without resetting anything.
            String account = SettingUtil.getMainNumber(context);
            // TextUtils.isEmpty is true for both null and "", so an unset number and a blank one
            // both take the "0" branch.
            if (TextUtils.isEmpty(account)) {
                com.cmcc.numberportable.utils.log.Log.d(TAG, String.format("report event %s to umeng", eventId));
                // The third argument is the Umeng event label. Using "0" here puts all events
                // reported without a main number under one label.
                MobclickAgent.onEvent(context, eventId, "0");
            } else {
                com.cmcc.numberportable.utils.log.Log.d(TAG, String.format("report event %s for user %s to umeng",
                        eventId,
                        account));
                // With a stored number such as N, the label is N, so Umeng counts can be split by
                // account for the same event id.
                MobclickAgent.onEvent(context, eventId, account);
            }
        }
    }

    /**
     * Sends one event id to the platform through the facade, creating the facade from this Context
     * on first use.
     */
    private void sentEvent(Context appContext, String eventId) {
        // Lazy creation means the facade exists only after the first listed event, and the Context
        // used then is the one it was built from.
        if (mRepository == null) {
            mRepository = HeDuoHaoAndSalesFacade.create(appContext);
        }
        // checkNew takes the event id; compose applies RxUtils.applySchedulers to the request
        // before it is subscribed, and the observer below handles whatever comes back.
        mRepository.checkNew(eventId)
                .compose(RxUtils.applySchedulers())
                .subscribe(new BaseObserver<EmptyResponse>() {
                    // Success does nothing, and EmptyResponse carries no data that this class
                    // reads.
                    @Override
                    public void onSuccess(EmptyResponse emptyResponse) {
                    }

                    // Called by BaseObserver with a response code.
                    @Override
                    public boolean ignoreCode(int code) {
                        // Returns true for every code, so this observer treats no code differently
                        // from another.
                        return true;
                    }

                    // A failed report is dropped here, with no retry, no log and no signal back to
                    // onEventForAnalyze or its caller.
                    @Override
                    public void onFailure(ResponseException e) {
                    }
                });
    }

}
