/*
 * Defines the common shape of a per-vendor dual-SIM backend. Subclasses fill per-card fields for
 * slots 0 and 1 (IMSI, IMEI, SIM state, phone type, network type and call state). They also
 * implement the abstract query, call and SMS operations, each keyed by a simID of 0 or 1. The base
 * class exposes the stored fields through final getters. It renders them in toString for logging,
 * with readable labels for the state, phone-type and call-state codes. The getters only return
 * what a subclass stored, so they reflect the values last written rather than a live query of the
 * device.
 */
package com.cmcc.sso.dualsim;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public abstract class DualSimBase {
    /**
     * Read once when the class loads; subclasses compare it against API levels to choose which
     * telephony methods to call.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * 获取SIM卡状态
     *
     * @param simID SIM卡查询，0、1
     */
    public abstract int getSimState(int simID);

    /**
     * 拨打电话，拨打指定sim卡的电话
     *
     * @param phoneNumber 电话号码
     * @param simID 要通信的SIM卡ID
     * @return 是否拨打成功
     */
    public abstract boolean call(Context context, int simID, String phoneNumber);

    /**
     * Defaults to false; a subclass sets it to true in its constructor, and isDualSim returns it
     * unchanged.
     */
    protected boolean dualSim = false;

    /**
     * Fields suffixed 1 describe slot 0 and fields suffixed 2 describe slot 1, matching the simID
     * values subclasses pass when filling them; a string a subclass never fills stays null.
     */
    protected String imsi1;
    /**
     * -1 means not read yet or a failed read, since the subclasses' getSimState returns -1 on
     * error; stateDescription prints it with the unknown label.
     */
    protected int state1 = -1;
    protected String imei1;
    /**
     * Left at 0 when a subclass never fills it, which prints as PHONE_TYPE_NONE; an unfilled call
     * state likewise stays 0 and prints as CALL_STATE_IDLE.
     */
    protected int phoneType1;
    protected int networkType1;
    protected int callState1;
    protected String imsi2;
    protected int state2 = -1;
    protected String imei2;
    protected int phoneType2;
    protected int networkType2;
    protected int callState2;

    public final boolean isDualSim() {
        return dualSim;
    }

    /**
     * 通过指定SIM卡发送文本短信
     */
    public abstract boolean sendTextMessage(String destination, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int simID);

    /**
     * 通过指定SIM卡发送数据短信
     */
    public abstract boolean sendDataMessage(String destination, String scAddress, short port, byte[] data,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int simID);

    public abstract int getPhoneType(int simID);

    public abstract int getCallState(int simID);

    public abstract int getNetworkType(int simID);

    public final String getImsi1() {
        return imsi1;
    }

    public final int getState1() {
        return state1;
    }

    public final String getImsi2() {
        return imsi2;
    }

    public final int getState2() {
        return state2;
    }

    /**
     * Maps a TelephonyManager SIM_STATE_* code to a Chinese label; SIM_STATE_UNKNOWN, -1 and any
     * other unlisted code share the unknown label.
     */
    private static String stateDescription(int state) {
        StringBuffer buffer = new StringBuffer();
        switch (state) {
        case TelephonyManager.SIM_STATE_ABSENT:
            buffer.append("没插卡");
            break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            buffer.append("锁定状态，需要用户的PIN码解锁");
            break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            buffer.append("锁定状态，需要用户的PUK码解锁");
            break;
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            buffer.append("锁定状态，需要网络的PIN码解锁");
            break;
        case TelephonyManager.SIM_STATE_READY:
            buffer.append("就绪状态");
            break;
        case TelephonyManager.SIM_STATE_UNKNOWN:
        default:
            buffer.append("未知状态");
            break;
        }
        return buffer.toString();
    }

    /**
     * Same mapping for PHONE_TYPE_* codes; anything unlisted, including -1 from a failed read,
     * gets the unknown label, and toString also appends the raw number so unmapped codes stay
     * visible.
     */
    private static String phoneTypeDescription(int phoneType) {
        StringBuffer buffer = new StringBuffer();
        switch (phoneType) {
        case TelephonyManager.PHONE_TYPE_NONE:
            buffer.append("PHONE_TYPE_NONE");
            break;
        case TelephonyManager.PHONE_TYPE_GSM:
            buffer.append("PHONE_TYPE_GSM");
            break;
        case TelephonyManager.PHONE_TYPE_CDMA:
            buffer.append("PHONE_TYPE_CDMA");
            break;
        case TelephonyManager.PHONE_TYPE_SIP:
            buffer.append("PHONE_TYPE_SIP");
            break;
        default:
            buffer.append("未知");
            break;
        }
        return buffer.toString();
    }

    /**
     * Same mapping for CALL_STATE_* codes, with every other value, such as -1, falling to the
     * unknown label.
     */
    private static String callStateDescription(int callState) {
        StringBuffer buffer = new StringBuffer();
        switch (callState) {
        case TelephonyManager.CALL_STATE_IDLE:
            buffer.append("CALL_STATE_IDLE");
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            buffer.append("CALL_STATE_OFFHOOK");
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            buffer.append("CALL_STATE_RINGING");
            break;
        default:
            buffer.append("未知");
            break;
        }
        return buffer.toString();
    }

    public final String getImei1() {
        return imei1;
    }

    public final String getImei2() {
        return imei2;
    }

    /**
     * Builds a multi-line dump where each label is followed by a newline and then its value. Slot
     * 0's block comes first, and a row of asterisks separates it from slot 1's block. Phone type
     * and call state show both the label and the raw code in parentheses; for example, GSM on slot
     * 0 prints PHONE_TYPE_GSM(1). Network type is printed only as its number.
     */
    @Override
    public String toString() {
        StringBuffer description = new StringBuffer("DualsimBase{\n是否双卡：\n");
        description.append(dualSim);
        description.append("\n卡1-Imsi：\n");
        description.append(imsi1);
        description.append("\n卡1-Imei：\n");
        description.append(imei1);
        description.append("\n卡1-state：\n");
        description.append(stateDescription(state1));
        description.append("\n卡1-phoneType：\n");
        description.append(phoneTypeDescription(phoneType1));
        description.append("(").append(phoneType1).append(")");
        description.append("\n卡1-networkType：\n");
        description.append(networkType1);
        description.append("\n卡1-callState：\n");
        description.append(callStateDescription(callState1));
        description.append("(").append(callState1).append(")");
        description.append("\n******************************\n");
        description.append("卡2-Imsi：\n");
        description.append(imsi2);
        description.append("\n卡2-Imei：\n");
        description.append(imei2);
        description.append("\n卡2-state：\n");
        description.append(stateDescription(state2));
        description.append("\n卡2-phoneType：\n");
        description.append(phoneTypeDescription(phoneType2));
        description.append("(").append(phoneType2).append(")");
        description.append("\n卡2-networkType：\n");
        description.append(networkType2);
        description.append("\n卡2-callState：\n");
        description.append(callStateDescription(callState2));
        description.append("(").append(callState2).append(")}");
        return description.toString();
    }
}
