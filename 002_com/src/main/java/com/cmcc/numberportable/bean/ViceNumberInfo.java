/*
 * Holds one secondary number's record as a Serializable bean with public fields, together with the
 * database column names under which those fields are stored. Most on/off checks decode the
 * nine-character state string by reading a single character. The timing and voice-box checks
 * instead read their own fields, which count as on only when they equal "1". compareTo looks only
 * at whether activityId is set, so an ascending sort moves entries with an activity after those
 * without one.
 */
package com.cmcc.numberportable.bean;

import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 副号码信息
 */

public class ViceNumberInfo implements Serializable,Comparable<ViceNumberInfo> {
    /**
     * Column-name keys for the number table; implementing BaseColumns also brings in the standard
     * _ID and _COUNT names.
     */
    public static class ViceNumberInofColumns implements BaseColumns {
        public static String CALLINGID = "CallingID";
        public static String NUMBER = "Number";
        public static String NICKNAME = "NickName";
        public static String CALLINGPFX = "CallingPfx";
        public static String STATUS = "Status";
        public static String PROFILEID = "ProfileID";
        public static String BUSSNESSSTATUS = "bussinessStatus";
        public static String TIME = "time";
        public static String VLRChanged = "VLRChanged";
        public static String TIMING1 = "Timing1";
        public static String TIMING2 = "Timing2";
        public static String STATE = "State";
        public static String EXPIRETIME = "ExpireTime";
        public static String TARIFFID = "TariffID";
        public static String SMRZ_FLAG = "SmrzFlag";
        public static String SERVIDTOMOD = "ServIDToMod";

        public static String YYXXFLAG = "yyxxflag";
        public static String YYXXNUM = "yyxxnum";
        public static String ACTIVITY_ID = "activityid";
        public static String RESERVE_TYPE = "reservetype";
        public static String RESERVE_TIME = "reservetime";

    }

    public static final String MODE_TO_BE_CONFIRMED = "1";
    public static final String MODE_RESERVED = "1";

    public static final String SMRZ_NEW_CUSTOMER_ND = "ND";//新客，手号可用实名制核查
    public static final String SMRZ_NEW_CUSTOMER_NF = "NF";//新客，手号不可用实名制核查
    public static final String SMRZ_NEW_CUSTOMER_WAIT = "NU";//新客，等待实名制核查结果
    public static final String SMRZ_OLD_CUSTOMER_NG = "OF";//旧客，手号不可用实名制核查
    public static final String SMRZ_OLD_CUSTOMER_WAIT = "OU";//旧客，等待实名制核查结果

    public String yyxxflag;
    public String yyxxnum;
    public String activityId;
    public String reserveType;
    public int reserveTime;

    public String ServIDToMod;
    public String smrzFlag;

    public String CallingID = "";
    public String Number = "";
    public String NickName = "";
    public String bussinessStatus = "0";

    public static final int BUSINESS_STATUS_CANCELING = 0;
    public static final int BUSINESS_STATUS_NORMAL = 1;
    public static final int BUSINESS_STATUS_APPLYING = 2;
    public static final int BUSINESS_STATUS_FAILED = 3;

    public String state = "000000000"; //第一位代表业务状态，第四位代表铃音提醒

    public String tariffID;

    public String timing1;

    public String timing2;

    public String expireTime;
    public boolean isChecked;

    public boolean isOn() {
        // A null or empty state counts as off; otherwise any first character except '1' means on,
        // so the default "000000000" reads as on.
        return !TextUtils.isEmpty(state) && (state.charAt(0) != '1');
    }


    public boolean isCallOff() {
        // Both '2' and '4' block calls; '4' is also accepted by isSmsOff, so it means calls and
        // SMS are both blocked.
        return !TextUtils.isEmpty(state) && (state.charAt(0) == '2' || state.charAt(0) == '4');
    }

    public boolean isSmsOff() {
        return !TextUtils.isEmpty(state) && (state.charAt(0) == '3' || state.charAt(0) == '4');
    }


    public boolean isRemindOn() {
        // Reads the fourth character, so a non-empty state must have at least four characters; the
        // default has nine.
        return !TextUtils.isEmpty(state) && (state.charAt(3) == '1');
    }

    public boolean isTimingOn() {
        // Either timing slot being "1" is enough; a null flag counts as off rather than throwing.
        return ((timing1 != null) && timing1.equals("1")) || ((timing2 != null) && timing2.equals("1"));
    }

    public boolean isVoiceBoxOn() {

        return ((yyxxflag != null) && yyxxflag.equals("1"));
    }

    @Override
    public int compareTo(@NonNull ViceNumberInfo o) {
        if (!TextUtils.isEmpty(activityId)) {
            return 1;
        } else if (!TextUtils.isEmpty(o.activityId)) {
            return -1;
        }
        return 0;
    }

    /** 副号开关：true 为开机（V2 的号码列表按列 Status 读写） */
    public boolean Status;
    /** 副号呼叫前缀、套餐号、本地记录时间（毫秒）、VLR 变更标志：V2 的号码列表按同名列读写 */
    public String CallingPfx = "";
    public int ProfileID;
    public long time;
    public int VLRChanged;
}
