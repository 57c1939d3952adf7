/*
 * Fetches the list of commonly used numbers from the JSON-RPC service. It returns them parsed into
 * UsefulNumberBean objects, or null when the request or parsing yields nothing. It always posts
 * through HttpProcess, whatever CDataInterfaceUrl.IS_HTTPS holds. Client, channel, version,
 * province and city are filled with fixed literals instead of values from Constant.
 */
package com.zentezo.strangecallssdk.controller;

import android.content.Context;

import com.zentezo.strangecallssdk.bean.UsefulNumberBean;
import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.http.DataParser;
import com.zentezo.strangecallssdk.https.HttpProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用号码请求
 */
public class UsefulNumberController {
    private Context mContext;

    public UsefulNumberController(Context context) {
        super();
        this.mContext = context;
    }

    public List<UsefulNumberBean> getUsefulNumber() {
        List<UsefulNumberBean> list = null;
        JSONObject jmsg = new JSONObject();
        JSONObject jobj = new JSONObject();
        List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
        try {
            // Apart from device_id, every params value is a hard-coded string, so any change to
            // these values has to be made here.
            jobj.put("client_id", "4");
            jobj.put("from", "mcontact_hy_htxl_sdk_android");
            jobj.put("version", "1.0.7");
            jobj.put("loadType", "1");
            jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
            jobj.put("provinceId", "200");
            jobj.put("cityId", "1131");

            jmsg.put("id", String.valueOf(System.currentTimeMillis()));
            jmsg.put("jsonrpc", Constant.JSONRPC);
            jmsg.put("params", jobj);
            jmsg.put("method", CDataInterfaceUrl.USEFUL_NUMBER);
            // The post is inside the try block, so a JSONException while building the request
            // skips it and the method returns null.
            JSONObject res = postHttp(jmsg);
            if (res != null) {
                // Request and response are logged only when Constant.IS_DEBUG is set.
                if (Constant.IS_DEBUG) {
                    StrangeLog.i("常用号码请求参数：", jmsg == null ? "" : jmsg.toString());
                    StrangeLog.i("常用号码：", res == null ? "" : res.toString());
                }
                // The list comes entirely from DataParser.parseNumbersList and is returned as that
                // call produces it.
                list = DataParser.parseNumbersList(res, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // HTTPS协议传输
    private JSONObject postHttp(JSONObject jobj) {
        // Sends the serialized envelope through HttpProcess. Any exception from the call or from
        // parsing leaves res null.
        JSONObject res = null;
        try {
            HttpProcess pro = new HttpProcess();
            String url = CDataInterfaceUrl.URL;
            String result = pro.HttpURL(url, jobj.toString());
            res = JSONObjectInstrumentation.init(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
