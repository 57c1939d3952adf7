/*
 * Asks a JSON-RPC endpoint whether the locally cached mark data is outdated, and downloads the
 * replacement data. Both public calls build the same params object: client and channel constants,
 * the stored offLine_version, IMEI, the stored longitude and latitude, and the device id. That
 * object is wrapped in an envelope whose id is the current time in milliseconds, and the two calls
 * differ only in the method name. CDataInterfaceUrl.IS_HTTPS picks the transport. Either way, a
 * network or parse failure leaves the response null, which the caller sees as false or null.
 */
package com.zentezo.strangecallssdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.UpdateCacheBean;
import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.http.DataParser;
import com.zentezo.strangecallssdk.https.HttpProcess;
import com.zentezo.strangecallssdk.https.HttpsProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNeedUpdateController {
	private Context mContext;

	public CheckNeedUpdateController(Context context) {
		super();
		mContext = context;
	}

	/**
	 * 检查是否本地数据需要更新
	 */
	public boolean checkNeetUpdate() {
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		try {
			// A new settings reader is created for each call, and offLine_version is sent as
			// version_id exactly as stored.
			StrangeCallsSdkSetting setting = new StrangeCallsSdkSetting(mContext);
			String offLine_version = setting.getString("offLine_version");
			jobj.put("client_id", Constant.CLIENT_ID);
			jobj.put("version_id", offLine_version);
			jobj.put("from", Constant.CHANNEL);
			jobj.put("phoneNum", "");
			jobj.put("imei", AppUtil.getIMEI(mContext));
			jobj.put("longitude", setting.getString("longitude"));
			jobj.put("latitude", setting.getString("latitude"));
			jobj.put("version", Constant.VERSION);
			jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
			// The envelope id is the current millisecond time as a decimal string. It changes on
			// every call, and the method name alone selects the server operation.
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", Constant.JSONRPC);
			request.put("params", jobj);
			request.put("method", CDataInterfaceUrl.ISNEEDUPDATE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject res = null;
		if (CDataInterfaceUrl.IS_HTTPS) {
			res = postHttps(request.toString());
		} else {
			res = postHttp(request);
		}
		// A null response means the transport or the parsing failed, so the caller is told no
		// update is needed.
		if (res != null)
			return DataParser.parseIsNeedUpdate(res);
		return false;
	}

	/**
	 * 开始更新本地标记数据接口
	 */
	public UpdateCacheBean startUpdateLocalData() {
		// Stays null unless a response arrives, in which case DataParser.parseStartUpdate builds
		// it.
		UpdateCacheBean bean = null;
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		StrangeCallsSdkSetting setting = new StrangeCallsSdkSetting(mContext);
		String offLine_version = setting.getString("offLine_version");
		try {
			
			jobj.put("client_id", Constant.CLIENT_ID);
			jobj.put("version_id", offLine_version);
			jobj.put("from", Constant.CHANNEL);
			jobj.put("phoneNum", "");
			jobj.put("imei", AppUtil.getIMEI(mContext));
			jobj.put("longitude",setting.getString("longitude"));
			jobj.put("latitude",setting.getString("latitude"));

			jobj.put("version", Constant.VERSION);
			jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", Constant.JSONRPC);
			request.put("params", jobj);
			request.put("method", CDataInterfaceUrl.UPDATECACHE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same transport choice as checkNeetUpdate, with the same URL. Only the UPDATECACHE method
		// name differs.
		JSONObject res = null;
		if (CDataInterfaceUrl.IS_HTTPS) {
			res = postHttps(request.toString());
		} else {
			res = postHttp(request);
		}

		if (res != null)
			bean = DataParser.parseStartUpdate(res);
		return bean;
	}

	// HTTPS协议传输
	private JSONObject postHttps(String jstr) {
		JSONObject res = null;
		try {
			String url = CDataInterfaceUrl.URL;
			HttpsProcess pro = new HttpsProcess();
			String result = pro.HttpURL(mContext, url, jstr, true);
			// Any exception from the request or from parsing is caught below, so res stays null
			// and the public methods fall back to false or null.
			res = JSONObjectInstrumentation.init(result);
			// Only non-empty response bodies are logged, at error level.
			if (!TextUtils.isEmpty(result)) {
				StrangeLog.e("返回参数", result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Plain HTTP counterpart that serializes the request object itself and does not log the
	 * response.
	 */
	private JSONObject postHttp(JSONObject jobj) {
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
