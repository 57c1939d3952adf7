/*
 * Fetches and caches a mobile key for the current SIM. fetchMobileKey checks the network, the IMSI
 * and a cmnet or cmwap APN, and only when no key is cached for that IMSI does it request one.
 * requestMobileKey sends an AuthHeaderRequest through AsyncHttpRequest on a new thread.
 * MobileKeyCallback parses the JSON reply and, on result code "000", stores mobilenumber under the
 * IMSI captured at request time.
 */
package com.cmcc.aoe.http;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceUtils;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileKeyApi {

    private final String tag = "AOEHttpApi";

    /**
     * The single shared instance, created by the first getInstance call; it keeps only the
     * application context.
     */
    private static MobileKeyApi instance = null;

    private Context context;

    private MobileKeyApi(Context context) {
        // Keeping the application context means the static instance does not hold whichever
        // context was passed in.
        this.context = context.getApplicationContext();
    }

    public static MobileKeyApi getInstance(Context context) {

        // Double-checked creation: only the first caller's context is used, and later context
        // arguments are ignored.
        if (instance == null) {
            synchronized (MobileKeyApi.class) {
                if (instance == null) {
                    instance = new MobileKeyApi(context);
                }
            }
        }

        return instance;
    }

    @NBSInstrumented
    private class MobileKeyCallback implements HttpCallback{

        /**
         * Context的弱引用
         */
        private final WeakReference<Context> contextRef;

        /**
         * imsi used as the storage key
         */
        private final String imsi;

        /**
         * The context is held weakly, so a pending request does not keep it alive; it may be null
         * when the reply arrives. The IMSI is kept so the result is stored under it.
         */
        public MobileKeyCallback(Context context, String imsi) {
            contextRef = new WeakReference<>(context);
            this.imsi = imsi;
        }

        /**
         * 处理mobilekey请求结果。
         */
        @Override
        public void onResult(Object result) {

            // Only String results are handled; any other result is ignored.
            if (result != null  && result instanceof String) {

                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init((String)result);

                    // A reply without resultcode is ignored silently.
                    if (json != null) {
                        // 获取返回码
                        if (json.has("resultcode")) {
                            // A "000" reply that lacks mobilenumber throws JSONException, which is
                            // caught below, so nothing is stored.
                            String resultcode = json.getString("resultcode");
                            // 请求码：请求成功，获得了mobilekey
                            if ("000".equals(resultcode)) {

                                // 获得mobilekey参数
                                String mobilekey = json.getString("mobilenumber");
                                //将mobilekey保存到sp
                                AoiPushSetting.putMobileKey(this.contextRef.get(), this.imsi, mobilekey);
                                // The key is stored under the IMSI captured when the request was
                                // made, not the current one.
                                Log.showTestInfo("AOEHttpApi",
                                        "getMobileKey result = " + mobilekey + "    json = " + resultcode);

                            } else {
                                Log.showTestInfo("AOEHttpApi","error result is :" + NBSJSONObjectInstrumentation.toString(json));
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 请求失败回调。
         */
        @Override
        public void onError(int code, String msg) {
            // Failures are only logged and the cache stays empty, so a later fetchMobileKey call
            // sends the request again.
            Log.showTestInfo("AOEHttpApi","code :"+code+",summary :"+msg);
        }
    }

    /**
     * 此方法已弃用
     */
    @Deprecated
    public void fetchMobileKey() {
        // The checks run in order (network, then IMSI and APN, then cache), and the first one that
        // fails ends the call without a request.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Log.showTestInfo(tag,"getMobileKey Network is No");
            return;
        }

        // 获取imsi
        String imsi = DeviceUtils.getImsi(context);

        // 查询保存的mobilekey
        String value = AoiPushSetting.getMobileKey(context, imsi);

        // 查看此时的网络是否是cmnet或cmwap,如果不是则不进行请求。
        String netExtraInfo = AoeUtil.getNetworkExtraInfo(context);
        // Only the cmnet and cmwap APNs qualify; for example, extra info "cmwap" passes and null
        // fails.
        boolean isRightApn = ("cmnet".equals(netExtraInfo) || "cmwap"
                .equals(netExtraInfo));

        // 判断的imsi以及判断是否正确的apn
        if (TextUtils.isEmpty(imsi) || !DeviceUtils.isMobileImsi(imsi, context)
                || !isRightApn) {
            Log.showTestInfo(tag,"getMobileKey imsi is null or not cmcc or norightapn");
            Log.showTestInfo(tag,"imsi = " + imsi + " ,isrightApn = "+isRightApn+" ,isCMCCSim = "+DeviceUtils.isMobileImsi(imsi, context));
            return;
        }

        // 判断是否有缓存的mobilekey参数
        if (TextUtils.isEmpty(value)) {
            //更新imsi参数
            AoiPushSetting.updateImsi(context, imsi);
            // 开始请求获取mobilekey
            requestMobileKey(imsi);
        }

    }

    /**
     * 开子线程进行网络请求
     * @param imsi
     */
    private void requestMobileKey(String imsi){

        // Each call builds a fresh request, callback and client, and runs them on a new thread, so
        // the callback also runs on that thread, not on the caller's.
        AuthHeaderRequest authHeaderRequest = new AuthHeaderRequest(context);
        MobileKeyCallback callback = new MobileKeyCallback(context, imsi);

        HttpClient client = new HttpClient();

        AsyncHttpRequest httpRequest = new AsyncHttpRequest(client, authHeaderRequest, callback);
        Log.showTestInfo(tag,"getMobileKey sendRequest = " + imsi);

        new Thread(httpRequest).start();
    }
}
