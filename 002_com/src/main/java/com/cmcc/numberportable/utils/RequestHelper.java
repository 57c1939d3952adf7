/*
 * Builds comma-separated key=value request header strings from platform, device and SIM
 * identifiers plus stored channel and auth values, and saves them in preferences under fixed keys.
 * The two header variants share their leading fields but differ in protocol version and in the
 * last field. Each header is a snapshot taken at save time, so it must be saved again after the
 * channel or auth values change.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.os.Build;

import com.cmic.thirdpartyapi.utils.PreferenceUtils;

/**
 * 请求头帮助类
 */

public class RequestHelper {
    private static final String PROTOCOL_VER = "85";//协议版本
    private static final String SYSTEM_PLATFORM = "android";//android

    /**
     * 保存YHSZD请求头
     */
    public static void saveYHSZDHeader(Context context) {
        // The arguments fill the nine placeholders in order. Without phone-state permission the
        // IMEI and IMSI come back empty, so the string still formats, e.g.
        // "...protocolver=85,imei=,imsi=,...".
        String header = String.format("os=%s,osver=%s,appver=%s,protocolver=%s,imei=%s,imsi=%s,phone=%s,appchannel=%s,authcode=%s",
                SYSTEM_PLATFORM, android.os.Build.VERSION.RELEASE, "4.7.3", PROTOCOL_VER,
                SimUtils.getImei(context), SimUtils.getImsi(context), Build.MODEL, PreferenceUtils.get(context, "channel_code"),
                PreferenceUtils.get(context, "he_duo_hao_auth_code"));
        PreferenceUtils.save(context, "yhdzd_request_header", header);
    }

    /**
     * 清除YHSZD请求头
     */
    public static void clearYHSZDHeader(Context context) {
        // Clearing writes an empty string instead of removing the key, so readers get "" rather
        // than a missing value.
        PreferenceUtils.save(context, "yhdzd_request_header", "");
    }

    /**
     * 保存HDH请求头
     */
    public static void saveHDHHeader(Context context) {
        // Unlike the header above, the protocol version and the appid value are literals here and
        // do not use PROTOCOL_VER.
        String header = String.format("os=%s,osver=%s,appver=%s,protocolver=%s,imei=%s,imsi=%s,phone=%s,appchannel=%s,appid=%s",
                SYSTEM_PLATFORM, android.os.Build.VERSION.RELEASE, "4.7.3", "212",
                SimUtils.getImei(context), SimUtils.getImsi(context), Build.MODEL, PreferenceUtils.get(context, "channel_code"), "00103902");
        PreferenceUtils.save(context, "hdh_app_request_header", header);
    }
}
