/*
 * Declares the FuKaInfo table's authority, content URI and column names, and doubles as a record
 * of one row plus UI-only fields. Two pairs of string codes are in play: callForward and recording
 * are enabled when they equal "ON", while callForwardStatus is on when it equals "1". The helper
 * methods compare these codes and toggle the status code; null values read as disabled or off.
 */
package com.cmcc.numberportable.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * FuKaInfo表和字段声明
 */

public class DBTableFuKaInfo implements Serializable {

    /**
     * Must match the authority DBFuKaProvider registers its URI matcher with, or queries built
     * from CONTENT_URI are rejected.
     */
    public static final String AUTHORITY = "com.cmcc.HDHFuKaInfo";

    private static final String DISABLED = "OFF";

    private static final String ENABLED = "ON";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final class FuKaInfoColumns implements BaseColumns {


        public static final String ID = BaseColumns._ID;

        //子号码
        public static final String SUBPHONE = "subphone";

        //呼叫转移关闭与否
        public static final String CALL_FORWARD = "callforward";

        //呼叫转移开关
        public static final String CALL_FORWARD_STATUS = "callforward_status";

        //录音关闭与否
        public static final String RECORDING = "recording";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DBTableFuKaInfo.AUTHORITY_URI, "FuKaInfo");
    }

    //呼叫转移状态：开启
    public static final String STATE_ON = "1";
    //呼叫转移状态：关闭
    public static final String STATE_OFF = "0";

    /**
     * _id
     */
    public String id;

    /**
     * 子号码
     */
    public String subphone;

    /**
     * 是否允许呼叫转移
     */
    public String callForward;

    /**
     * 呼叫转移状态
     */
    public String callForwardStatus;

    /**
     * 是否允许录音
     */
    public String recording;

    /**
     * 告警信息条数
     */
    public int alarmMessageCount;

    /**
     * 选中标记
     */
    public boolean isChecked;

    /**
     * 是否允许呼叫转移
     *
     * @return true:允许呼叫转移；否则false
     */
    public boolean isCallForwardEnabled() {
        // Compared with ENABLED.equals, so a null callForward returns false.
        return ENABLED.equals(callForward);
    }

    /**
     * 是否允许录音
     *
     * @return true:允许录音；否则false
     */
    public boolean isRecordingEnabled() {
        // Null or any value other than "ON" counts as disabled.
        return ENABLED.equals(recording);
    }


    public boolean isCallForwardStatusOn() {
        // Checks the "1"/"0" status code, not the "ON"/"OFF" permission in callForward.
        return STATE_ON.equals(callForwardStatus);
    }

    public String getOppositeState() {
        // Returns STATE_OFF only for "1"; "0", null or any other value yields "1".
        return STATE_ON.equals(callForwardStatus) ? STATE_OFF : STATE_ON;
    }

    @Override
    public String toString() {
        // Only id, subphone, callForward and recording are printed; callForwardStatus,
        // alarmMessageCount and isChecked are left out.
        return "DBTableFuKaInfo{" +
                "id='" + id + '\'' +
                ", subphone='" + subphone + '\'' +
                ", callForward='" + callForward + '\'' +
                ", recording='" + recording + '\'' +
                '}';
    }

}
