package com.zentezo.strangecallssdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.http.DataParser;
import com.zentezo.strangecallssdk.https.HttpProcess;
import com.zentezo.strangecallssdk.https.HttpsProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.FileLogUtils;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报离线库查询行为(“Key行为”)
 */
public class UserActionController {
	private Context mContext;

	public UserActionController(Context context) {
		this.mContext = context;
	}

	/**
	 * 记入本地日志后上报一次离线库查询
	 *
	 * @param bean 离线库命中的号码，未命中为null
	 * @param logFile 本地日志文件名
	 * @param hit "0"命中，"1"未命中
	 * @param number 查询的号码
	 */
	public boolean sendLog(MarkNumber bean, String logFile, String hit, String number) {
		String mark = bean == null ? "" : bean.markContent;
		String time = AppUtil.getNowTime();
		FileLogUtils.append(mContext, logFile, time + "," + number + "," + hit + "," + mark);
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("client_id", Constant.CLIENT_ID);
			jobj.put("from", Constant.CHANNEL);
			jobj.put("version", Constant.VERSION);
			jobj.put("phone", number);
			jobj.put("hit", hit);
			jobj.put("mark", mark);
			jobj.put("time", time);
			jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", Constant.JSONRPC);
			request.put("params", jobj);
			request.put("method", CDataInterfaceUrl.USER_ACTION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result;
		if (CDataInterfaceUrl.IS_HTTPS) {
			result = new HttpsProcess().HttpURL(mContext, CDataInterfaceUrl.URL, request.toString(), true);
		} else {
			result = new HttpProcess().HttpURL(CDataInterfaceUrl.URL, request.toString());
		}
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		try {
			return DataParser.parseUserActionData(JSONObjectInstrumentation.init(result));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
