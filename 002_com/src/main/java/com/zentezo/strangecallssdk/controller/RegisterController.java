/*
 * Registers this device with the JSON-RPC service by sending its identity data. That data is the
 * device id as endpointId, the MAC address, IMEI, IMSI, brand and model, plus the channel and
 * version constants. The response is logged and passed to DataParser.parseRegisterData, whose
 * result is returned. A missing response or a JSON error gives false.
 */
package com.zentezo.strangecallssdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.http.DataParser;
import com.zentezo.strangecallssdk.https.HttpProcess;
import com.zentezo.strangecallssdk.https.HttpsProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterController {
    private Context mContext;

    public RegisterController(Context context) {
        super();
        this.mContext = context;
    }

    public boolean registerGeneral() {
        JSONObject request = new JSONObject();
        JSONObject jobj = new JSONObject();
        try {
            // The envelope id is taken before the params are filled, as the current millisecond
            // time in string form.
            String id = String.valueOf(System.currentTimeMillis());
            jobj.put("endpointId", AppUtil.getAndSaveDevice_id(mContext));
            jobj.put("endpointType", "modian");
            jobj.put("mac", AppUtil.getLocalMacAddress(mContext));
            jobj.put("channelId", Constant.CHANNEL);
            jobj.put("imei", AppUtil.getIMEI(mContext));
            jobj.put("imsi", AppUtil.getIMSI(mContext));
            jobj.put("producer", AppUtil.getBrand());
            jobj.put("model", AppUtil.getModel());
            jobj.put("version", Constant.VERSION);
            // client_id is a fixed literal here rather than Constant.CLIENT_ID, which the other
            // controllers send.
            jobj.put("client_id", "4");

            request.put("id", id);
            request.put("jsonrpc", Constant.JSONRPC);
            request.put("params", jobj);
            request.put("method", CDataInterfaceUrl.USER_GENERAL);

            // The post sits inside the try block, so a JSONException while filling fields skips
            // the request entirely and the method returns false.
            JSONObject res = null;
            if (CDataInterfaceUrl.IS_HTTPS) {
                res = postHttps(request.toString());
            } else {
                res = postHttp(request);
            }

            if (res != null) {
                // The full response is logged at error level before it is parsed.
                StrangeLog.e("registerGeneral返回参数", res.toString());
                return DataParser.parseRegisterData(res);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // HTTPS协议传输
    private JSONObject postHttps(String jstr) {
        JSONObject res = null;
        try {
            String url = CDataInterfaceUrl.URL;
            HttpsProcess pro = new HttpsProcess();
            // Any exception from the HTTPS call or from parsing is caught below, so res stays null
            // and registerGeneral returns false.
            String result = pro.HttpURL(mContext, url, jstr, true);
            res = JSONObjectInstrumentation.init(result);
            // Only a non-empty body is logged.
            if (!TextUtils.isEmpty(result)) {
                StrangeLog.e("返回参数", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private JSONObject postHttp(JSONObject jobj) {
        JSONObject res = null;
        try {
            HttpProcess pro = new HttpProcess();
            String url = CDataInterfaceUrl.URL;
            // Plain HTTP path: sends the serialized envelope without logging the response.
            String result = pro.HttpURL(url, jobj.toString());
            res = JSONObjectInstrumentation.init(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
