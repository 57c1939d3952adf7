package com.cmcc.sso.dualsim;

import android.app.PendingIntent;
import android.content.Context;

/**
 * 用抽象类描述手机卡状态。
 */
public abstract class PhoneState {
    /**
     * Cached values, refreshed by the matching getter in subclasses and read by toString.
     */
    protected int simState;
    protected String imsi;
    protected String imei;
    protected int phoneType;
    protected int networkType;
    protected int callState;

    /**
     * Returns a constant indicating the state of the
     * device SIM card in a slot.
     *
     * @return either a {@link TelephonyManager#SIM_STATE_UNKNOWN},
     * {@link TelephonyManager#SIM_STATE_ABSENT},
     * {@link TelephonyManager#SIM_STATE_PIN_REQUIRED},
     * {@link TelephonyManager#SIM_STATE_PUK_REQUIRED},
     * {@link TelephonyManager#SIM_STATE_NETWORK_LOCKED}, or
     * {@link TelephonyManager#SIM_STATE_READY}
     * @see TelephonyManager#SIM_STATE_READY
     */
    public abstract int getSimState();

    /**
     * Make a call. start a call activity with the specified url.
     *
     * @param c           calling context
     * @param phoneNumber callee phone number
     * @return on success return true otherwise false
     */
    public abstract boolean callPhone(Context c, String phoneNumber);

    /**
     * Send an SMS message.
     *
     * @param sdn        destination phone number
     * @param centerNum  SMS service center number
     * @param text       content of message
     * @param sendIntent PendingIntent to be broadcast
     * @param backIntent PendingIntent to be broadcast
     * @return on success return true otherwise false
     */
    public abstract boolean sendSms(String sdn, String centerNum, String text, PendingIntent sendIntent, PendingIntent backIntent);

    /**
     * Returns a constant indicating the device phone type.
     *
     * @return either {@link  TelephonyManager#PHONE_TYPE_NONE},
     * {@link  TelephonyManager#PHONE_TYPE_GSM},
     * {@link  TelephonyManager#PHONE_TYPE_CDMA} or
     * {@link  TelephonyManager#PHONE_TYPE_SIP}
     * @see TelephonyManager#PHONE_TYPE_NONE
     * @see TelephonyManager#PHONE_TYPE_GSM
     * @see TelephonyManager#PHONE_TYPE_CDMA
     */
    public abstract int getPhoneType();

    /**
     * Returns a TelephonyManager network type constant.
     */
    public abstract int getNetworkType();

    /**
     * Returns a TelephonyManager call state constant.
     */
    public abstract int getCallState();

    /**
     * @return subscriber id (IMSI)
     */
    public abstract String getSubscriberId();

    /**
     * @return device id or IMEI
     */
    public abstract String getDeviceId();

    /**
     * Uses the cached fields without re-reading them, so values are only as fresh as the last
     * getter call or construction.
     */
    @Override
    public String toString() {
        return "simState:" + simState +
                    "\r\nsimImsi:" + imsi +
                    "\r\nsimImei:" + imei +
                    "\r\nphoneType:" + phoneType +
                    "\r\nnetworkType:" + networkType +
                    "\r\ncallState:" + callState;
    }
}
