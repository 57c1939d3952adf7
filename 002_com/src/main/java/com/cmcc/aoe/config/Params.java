/*
 * Gathers the constants the AOE service shares: names for Bundle, Intent and properties entries,
 * broadcast action strings, message type names, timing values and integer result codes, plus the
 * SenderType enum that maps integer codes to sender kinds. Most fields are compile-time constants,
 * so their values are copied into every class that reads them, and a change needs those classes
 * recompiled. CMCC_ENV_AOI_DNS_SERVER_PORT is a boxed Integer and so is not such a constant.
 * OS_NAME is built from the device's platform release string.
 */
package com.cmcc.aoe.config;

/**
 * 本类中包含AOE内使用的所有参数。
 */

public class Params {
    /**
     * AOE或AOI package name
     */
    public static final String AOE_SERVICE_NAME = "com.cmcc.aoe.AoeService";

    /**
     * AOE Service对外的Action前缀
     */
    public static final String AOE_SERVICE_ACTION = "com.aoe.AOESERVICE.";

    /**
     * 取得AOE PID的Action
     */
    public static final String GET_PID = AOE_SERVICE_ACTION + "GET_PID.";

    /**
     * AOE Push Msg 在Android Manifest.xml中注册的Activity名称
     */
    public static final String AOE_PUSH_ACTIVITY_NAME = "com.cmcc.aoe.activity.AssistSingleInstanceActivity";

    /**
     * 用于判断SDK与AOE之间的通讯是否正常的版本号标志
     */
    public static final String PA_VERSION = "1.0";

    /**
     * 从收到请求到响应之间等待的最小业务超时时间(含通信时间)。
     */
    public static final long ACT_RSP_TIMEOUT = 30000; // 30秒

    /**
     * IP地址
     */
    public static final String AOI_SERVER_IP_KEY = "IP";

    /**
     * 端口
     */
    public static final String AOI_SERVER_PORT_KEY = "PORT";

    /**
     * 端口
     */
    public static final String AOI_SERVER_SSLPORT_KEY = "SSLPORT";
    /**
     * passk
     */
    public static final String AOI_SERVER_PASS = "AOI_SERVER_PASS";

    /**
     * This is only the name of an entry, like the IP, PORT and SSLPORT keys above; the constant's
     * own text is DES_KEY.
     */
    public static final String AOI_DES_KEY = "DES_KEY";
    /**
     * Key在Bundle中的名称
     */
    public static final String AOE_BUNDLE_KEY = "AOE";

    /**
     * Bundle中Package Name的Key值\注册应用ID
     */
    public static final String PACKAGE_NAME_KEY = "packageName";

    /**
     * Bundle中应用注册成功或取消注册成功传回app的packageName的Key值
     */
    public static final String BUNDLE_KEY_PACKAGENAME = "com.synolor.aoe.bundlekey.packname";

    /**
     * Has the same text as AOE_ACTION_HEART_BREAT below, but the two are separate literals.
     * Editing one leaves the other unchanged, while string comparison treats them as equal.
     */
    public static final String BUNDLE_KEY_APPID = "com.synolor.aoe.prod.wakeupsys";

    /**
     * 是否需要ACK
     */
    public static final String NEED_ACK_KEY = "needAck";

    /**
     * Sender Type 标识
     */
    public enum SenderType {
        /**
         * Dns Register
         */
        DNS(1),
        /**
         * Passkey Get
         */
        PASS(2),
        /**
         * Long Connection
         */
        LONG(3),
        /**
         * Call the service sender.
         */
        SENDER(4);

        /**
         * Wire value for each kind: DNS 1, PASS 2, LONG 3, SENDER 4. The field is package-private,
         * so code in other packages reads it through getCode.
         */
        final int code;

        SenderType(int i) {
            code = i;
        }

        public int getCode() {
            return code;
        }

        /**
         * Reverses getCode: fromCode(3) gives LONG, and fromCode(x.getCode()) gives x back for
         * every constant. Any value outside 1 to 4, such as 0 or 5, yields null, so callers must
         * check the result before using it.
         */
        public static SenderType fromCode(int code) {
            SenderType s = null;
            switch (code) {
                case 1:
                    s = DNS;
                    break;
                case 2:
                    s = PASS;
                    break;
                case 3:
                    s = LONG;
                    break;
                case 4:
                    s = SENDER;
                    break;
                default:
                    s = null;
                    break;
            }
            return s;
        }
    }

    /**
     * A lone semicolon after the enum declares nothing; Java accepts it as an empty member.
     */
    ;

    /**************************** AOI参数 *************************************************************/

    public static final String AOE_EVENT = "com.cmcc.aoe.event";

    /**
     * Evaluates to com.cmcc.aoe.event.type; it is built by appending to AOE_EVENT, so the two stay
     * in step.
     */
    public static final String AOE_EVENT_TYPE = AOE_EVENT + ".type";

    /**
     * aoi 启动
     */
    public static final String AOE_AOI_START = "start";

    /**
     * aoi 停止
     */
    public static final String AOE_AOI_STOP = "stop";

    /**
     * aoi 重启
     */
    public static final String AOE_AOI_RESTART = "restart";

    /**
     * aoi进程ID传递的Action
     */
    public static final String AOE_ACTION_AOI_INFO = "com.cmcc.aoe.aoi_info";

    /**
     * aoi进程key传递的Action
     */
    public static final String AOE_ACTION_AOI_KEY = "com.cmcc.aoe.aoi.key";

    /**
     * aoi 操作
     */
    public static final String AOE_ACTION_OPERATION_KEY = AOE_ACTION_AOI_KEY + ".operation";

    /**
     * 注册成功
     */
    public static final String AOE_ACTION_REG_SUCCESS = "com.aoe.action.REG_SUCCESS";

    /**
     * 停止aoe AOI 重新注册绑定
     */
    public static final String AOE_ACTION_STOP_AOE = "com.aoe.action.TO_STOP_AOESERVICE";

    /**
     * 拉活AOI 重新注册绑定
     */
    public static final String AOE_ACTION_WAKEUP_APP_REBING = "com.aoe.action.WAKEUP_APP_REBIND";

    /**
     * AOI 服务不存在 重新注册绑定
     */
    public static final String AOE_ACTION_UNBIND_SERVICE = "com.cmcc.aoe.service.ServiceUnbind";

    /**
     * AOI 服务重启后 重新绑定
     */
    public static final String AOE_ACTION_REBIND_SERVICE = "com.cmcc.aoe.service.ServiceRestartDone";

    /**
     * AOI SMS 接收到Data SMS
     */
    public static final String DATA_SMS_RECEIVED_AOE = "com.synolor.aoe.sms.reconnection";

    /**
     * 服务端IP地址
     */
    public static final String CMCC_ENV_AOI_DNS_SERVER_IP = "dns-gateway.example";
    /**
     * DNS服务端端口
     */
    public static final Integer CMCC_ENV_AOI_DNS_SERVER_PORT = 6503;

    /**
     * AOI 使用二进制协议短信端口
     */
    public static final String CMCC_AOI_SMS_SERVICE_NUMBER_UP = "10650000";



    /**
     * 注册任务ID
     */
    public static final String TASK_ID_KEY = "taskId";

    /**
     * Same 30000 as ACT_RSP_TIMEOUT, but this one is an int and that one a long; nothing ties
     * them, so changing one leaves the other.
     */
    public static final int TASK_TIMEOUT = 30000;
    /**
     * 操作类型 reg/unreg+
     */
    public static final String DETAIL_MSGTYPE_KEY = "detailMsgType";

    /**
     * USER-AGENT
     */
    public static final String OS_NAME = "android" + android.os.Build.VERSION.RELEASE;

    /**
     * Fills the 80 slot in the series of result codes near the end of this class, which runs from
     * 10 to 90 in steps of ten.
     */
    public static final int TOKEN_RESULT_SUCC = 80;


    /******************* 数据提交相关 **********************/
    /**
     * MSG ID 标识
     */
    public static final String MSG_ID_KEY = "msgId";


    /**
     * MSG TYPE 标识
     */
    public static final String MSG_TYPE_KEY = "msgType";


    /**
     * MSG SEQ 标识
     */
    public static final String MSG_SEQ_KEY = "msgSeq";


    /**
     * VER URL 标识
     */
    public static final String VER_URL_KEY = "verUrl";


    /**
     * MSG DATA 标识
     */
    public static final String MSG_DATA_KEY = "msgData";

    /**
     * MSG EUMI MIUI
     */
    public static final String EMUI_PREFIX = "TP01";
    public static final String MIUI_PREFIX = "TP00";


    public static final String CLIENT_POST_SYNC_KEY = "clientPostSync";

    /**
     * The entry text is clientNeedACK, which differs from NEED_ACK_KEY's needAck, so the two name
     * separate entries.
     */
    public static final String CLIENT_NEDD_ACK_KEY = "clientNeedACK";

    /**
     * MSG DATA LEN 标识
     */
    public static final String NOTI_DATA_LEN_KEY = "notiDataLen";


    /**
     * 最大上行消息队列长度
     */
    public static final int MAX_SENDQUEUE_SIZE = 20;


    public static final String REG_KEY = "reg";
    /**
     * Each response name is its base key plus Rsp: this gives regRsp, and the same rule gives
     * postRsp, pstaRsp and logRsp below. Renaming a base key therefore renames its response key
     * too.
     */
    public static final String REG_RESPONSE_KEY = REG_KEY + "Rsp";

    public static final String REPORT = "report";

    public static final String POST_KEY = "post";
    public static final String POST_RESPONSE_KEY = POST_KEY + "Rsp";

    public static final String PSTA_KEY = "psta";
    public static final String PSTA_RESPONSE_KEY = PSTA_KEY + "Rsp";

    public static final String HEART_KEY = "heart";

    public static final String INSTALL_KEY = "install";

    public static final String UNINSTALL_KEY = "uninstall";

    public static final String LOG_KEY = "log";
    public static final String LOG_RESPONSE_KEY = LOG_KEY + "Rsp";

    public static final String NOTI_ACK_KEY = "notiAck";
    /**
     * A separate literal, notiResp, rather than NOTI_ACK_KEY plus Rsp as with the pairs above.
     */
    public static final String NOTI_RESPONSE_KEY = "notiResp";

    /**
     * Ack response
     */
    public static final String ACKRESPONSE = "ACKRESPONSE";

    public static final String ACKTIMEOUT = "ACKTIMEOUT";

    /**
     * PACKAGE_ADDID below has the same text, appId. KEY_APP_ID is appid, which differs only in
     * case and so is a different key for exact string lookups.
     */
    public static final String APP_ID_KEY = "appId";

    /**
     * app package name
     */
    public static final String APP = "app";

    /**
     * app register succ
     */
    public static final String APP_REG_SUCC = "appRegSucc";

    public static final String APP_DATA_SUBMIT = "appDataSubmit";

    /**
     * app uninstall
     */
    public static final String APP_UNINSTALL = "uninstallApp";

    /**
     * AOE_SENDMESSAGE
     */
    public static final String AOE_SENDMESSAGE = "com.synolor.aoe.sendMessage";


    /*******************************************************预启动相关****************************************/

    /**
     * 启动定时器Action
     */

    public static final String AOE_ACTION_HEART_BREAT = "com.synolor.aoe.prod.wakeupsys";
    /**
     * Same text as AOE_ACTION_HEART_TIMEOUT on the next line, which is built from
     * AOE_ACTION_HEART_BREAT plus .timeout; only the built one follows a change to the base
     * action.
     */
    public static final String AOE_ACTION_HEART_TIMEOUT_KEY = "com.synolor.aoe.prod.wakeupsys.timeout";
    public static final String AOE_ACTION_HEART_TIMEOUT = AOE_ACTION_HEART_BREAT + ".timeout";

    public static final String AOE_ACTION_SEND_MSG_TIMEOUT = "com.synolor.aoe.prod.send.msg.timeout";

    /**
     * Same text as AOE_ACTION_ALLREG_TIMEOUT, which is derived from AOE_ACTION_HEART_BREAT; the
     * two match only while that base is unchanged.
     */
    public static final String AOE_ACTION_ALLREG_TIMEOUT_KEY_TYPE = "com.synolor.aoe.prod.wakeupsys.allregtimeout";
    public static final String AOE_ACTION_ALLREG_TIMEOUT = AOE_ACTION_HEART_BREAT + ".allregtimeout";

    public static final String AOE_ACTION_NOCARD_SLEEP = "com.synolor.aoe.nocard.sleep";

    public static final String AOE_ACTION_NOCARD_SLEEP_CLOSED = "com.synolor.aoe.nocard.sleep.closed";

    public static final String AOE_ACTION_PASS_SLEEP = "com.synolor.aoe.pass.sleep";

    public static final String AOE_ACTION_DNS_SLEEP = "com.synolor.aoe.dns.sleep";

    /**
     * 包添加启动连接定时器
     */
    public static final String PACKAGE_ADD = "packageAdd";

    /**
     * Same text as APP_ID_KEY, so both constants name one entry.
     */
    public static final String PACKAGE_ADDID = "appId";

    public static final String PACKAGE_FLAG = "flag";

    /**
     * Same text as PACKAGE_NAME_KEY.
     */
    public static final String PACKAGE_NAME = "packageName";

    public static final String AOE_ACTION_PACKAGE_ADD_CONNECT = "com.synolor.aoe.package.connect";


    public static final String AOE_ACTION_USER_PRESENT_CONNECT = "com.synolor.aoe.user.present.connect";


    /**
     * 10 * 59 * 1000 = 590000, ten seconds short of the 600000 in DEFAULT_REG_INTERVAL when read
     * in milliseconds. The product is computed as an int, well within range, then widened to long.
     */
    public static final long DEFAULT_HEARTBEAT_INTERVAL = 10 * 59 * 1000;

    /**
     * An int, unlike the long heartbeat interval; 600000 is ten minutes if read in milliseconds
     * like ACT_RSP_TIMEOUT.
     */
    public static final int DEFAULT_REG_INTERVAL = 600000;

    /**
     * 最小心跳间隔
     */
    public static final long MIN_HEARTBEAT_INTERVAL = 1 * 1000;


    /**
     * KEY
     */
    public static final String IMSI = "IMSI";


    //network state
    static public final int NETWORK_CONN_UNAVAILABLE = 10;
    /**
     * These pair with RESULT_NETWORK_CONN_UNAVAILABLE 110 and RESULT_NO_NETWORK 100 below, but the
     * order flips: the unavailable code is the lower one here and the higher one there.
     */
    static public final int NO_NETWORK = 20;

    //post result
    static public final int POST_RESULT_SUCC = 40;
    /**
     * With the two network codes and TOKEN_RESULT_SUCC, these cover 10 to 90 in steps of ten, each
     * value once, so one int can carry any of them unambiguously.
     */
    static public final int PSTA_RESULT_SUCC = 30;
    static public final int PSTA_RESULT_FAILED = 50;
    static public final int POST_RESULT_FAILED = 60;
    static public final int MSG_UP_FULL = 70;
    static public final int DATA_RESULT_SUCC = 90;

    //http response code
    static public final int RESULT_NETWORK_CONN_UNAVAILABLE = 110;
    static public final int RESULT_NO_NETWORK = 100;
    static public final int RESULT_POST_RESULT_SUCC = 200;
    /**
     * The RESULT_ codes lie between 100 and 500 and never overlap the 10-to-90 set. Post codes end
     * in 00 and psta codes in 10: 200 and 400 versus 210 and 410.
     */
    static public final int RESULT_PSTA_RESULT_SUCC = 210;
    static public final int RESULT_POST_RESULT_FAILD = 400;
    static public final int RESULT_PSTA_RESULT_FAILD = 410;
    static public final int RESULT_MSG_UP_FULL = 500;


    public static final String KEY_INTENT = "intentKey";
    public static final String KEY_REBIND_REASON = "key_rebind_reason";
    public static final String REASON_MESSENGER_NULL = "reason_messenger_null";

    public static final String KEY_UPDATE_TP_FLAG = "key_update_tp_flag";
    public static final String KEY_POSE_TP_TOKEN = "key_pose_tp_token";
    public static final String KEY_INIT_TP_PUSH = "key_init_tp_push";

    public static final String KEY_WAKEUP_TYPE = "key_wakeup_type";

    /**
     * Kept as a twelve-digit String rather than a number, so comparisons against it are textual.
     */
    public static final String BUSINESS_APPID = "999999999998";


    public static final String KEY_NETWORK_STATE = "key_network_state";
    public static final int AOE_CMCC_CONNECT = 1;
    public static final int AOE_CMCC_DISCONNECT = 0;

    public static final long BOOT_WAIT_TIME = 30000;

    public static final int BOOT_LOCK_SOCKET_PORT = 10658;

    /**
     * A constant true; any code guarded only by it always runs.
     */
    public static final boolean DBG = true;

    public static final long DNS_REG_INTERVAL_TIME = 8000;

    public static final String SUBMIT = "submit";

    public static final String NOTREG = "notReg";
    /**
     * DNS_REG and PASS_KEY_REG are the type names passed to MessageStore.deleteByType when the DNS
     * and passkey responses arrive. A stored entry is removed then only if it was saved under the
     * same string.
     */
    public static final String DNS_REG = "dnsreg";
    public static final String PASS_KEY_REG = "passkeyreg";
    public static final String PUSH_ON = "pushOn";
    public static final String PUSH_OFF = "pushOff";

    public static final String INFO_ONLINE = "onLine";
    public static final String INFO_OFFLINE = "offLine";

    public static final String DEVICE_TOKEN_KEY = "deviceToken";

    public static final String REBIND_AOE_VERSION = "rebind_aoe_version";
    public static final String UNREBIND_AOE_VERSION = "unrebind_aoe_version";

    public static final String VERSIONS_INFO_ACTION = "AOI_VERSIONS_INFO_ACTION";

    public static final String KEY_NOTI_CLICk = "notiClick";


    public static final String KEY_EVENT_TYPE = "eventType";
    public static final String KEY_APP_PROVIDER = "provider";
    public static final String KEY_APP_TOKEN = "token";
    public static final String KEY_APP_PACKAGE = "package";
    public static final String KEY_APP_VERSION = "version";
    public static final String KEY_APP_STATE_DATA = "state";
    public static final String KEY_APP_POST_DATA = "postData";
    public static final String KEY_APP_NOTIFY = "notifyData";
    public static final String KEY_APP_ERROR_CODE = "errorCode";
    public static final String KEY_APP_ID = "appid";
    /**
     * PushType and PushProperty begin with an upper-case letter, unlike the other entry names
     * here, and lookups must match case exactly.
     */
    public static final String KEY_APP_NOTI_PUSHTYPE = "PushType";
    public static final String KEY_APP_NOTI_PUSHPROPERTY = "PushProperty";

    /************************** 回调包解析消息字段常量 **************************************************************/

    public static final String MSG_PROCESS_RESULT = "msgProcessResult";

}
