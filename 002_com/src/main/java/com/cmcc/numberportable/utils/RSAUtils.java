package com.cmcc.numberportable.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 活动页、实名认证页与第三方支付页的链接：把主号(或副号)、活动id和时间戳作为参数拼到地址后面。
 * 服务端用来加签这些参数的RSA密钥不在源码中，参数按明文传递。
 */
public class RSAUtils {

    /**
     * 带登录信息的活动链接
     *
     * @param url        活动登录地址
     * @param activityId 活动id
     */
    public static String getUrlSign(Context context, String url, String activityId) {
        // The parameters are appended after any already in url. The timestamp is in milliseconds,
        // so each call gives a different link.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("mobile", SettingUtil.getMainNumber(context))
                .appendQueryParameter("activityId", activityId == null ? "" : activityId)
                .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .build().toString();
    }

    /**
     * 实名认证链接
     *
     * @param url     实名认证地址
     * @param mdn     要认证的号码
     * @param mdnType 号码类型：0 副号，1 新订购的号码
     */
    public static String getSmrzUrlSign(String url, String mdn, int mdnType) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("mdn", mdn == null ? "" : mdn)
                .appendQueryParameter("mdnType", String.valueOf(mdnType))
                .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .build().toString();
    }

    /**
     * 第三方支付页链接
     *
     * @param orderId   订单号(申请中的副号)
     * @param productId 产品id(套餐的活动id)
     */
    public static String getThirdPayUrl(String orderId, String productId) {
        // Null ids become empty parameters rather than being left out.
        return Uri.parse("http://service.example/thirdPay").buildUpon()
                .appendQueryParameter("orderId", orderId == null ? "" : orderId)
                .appendQueryParameter("productId", productId == null ? "" : productId)
                .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .build().toString();
    }
}
