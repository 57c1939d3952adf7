/*
 * Client for the number-marking service: it marks a number with a type, clears a mark, and looks
 * up marks for one number or a batch. Every call builds a params object with the client, channel
 * and version constants, the IMEI, the device id, and the longitude and latitude from the settings
 * created once in the constructor. It wraps that object in a millisecond-timestamped JSON-RPC
 * envelope and posts it over HTTPS or HTTP according to CDataInterfaceUrl.IS_HTTPS. DataParser
 * turns each response into the return value. With no response, the boolean calls return false and
 * the lookups return null.
 */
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
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkNumberController {
	private Context mContext;
	/**
	 * Created once per controller and reused by every request to read the stored coordinates.
	 */
	private StrangeCallsSdkSetting setting;

	public MarkNumberController(Context context) {
		this.mContext = context;
		this.setting = new StrangeCallsSdkSetting(mContext);
	}

	/**
	 * The type string is sent unchanged as the mark value. A null phoneNumber throws
	 * NullPointerException from the matcher, and that exception is not caught here.
	 */
	public boolean markNumber(String phoneNumber, String type) {
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();

		try {
			// 去掉+86/86前缀、空白和横线
			Pattern p = Pattern.compile("(^(\\+)?86)|\\s|-");
			// Example: "+86 138-0000-1111" loses the leading +86, the space and both hyphens,
			// giving "13800001111". A bare leading 86 is removed the same way, but because of the
			// ^ anchor an 86 later in the number is kept.
			Matcher m = p.matcher(phoneNumber);
			phoneNumber = m.replaceAll("");

			jobj.put("client_id", Constant.CLIENT_ID);
			jobj.put("from", Constant.CHANNEL);
			jobj.put("version", Constant.VERSION);
			jobj.put("phone", phoneNumber);
			jobj.put("mark", type);
			jobj.put("phoneNum", "");
			jobj.put("imei", AppUtil.getIMEI(mContext));
			jobj.put("longitude", setting.getString("longitude"));
			jobj.put("latitude", setting.getString("latitude"));
			jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", Constant.JSONRPC);
			request.put("params", jobj);
			request.put("method", CDataInterfaceUrl.MARK_NUMBER);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject res = null;
		// The transport is chosen by the same flag in every public method. The response is parsed
		// only when one was obtained.
		if (CDataInterfaceUrl.IS_HTTPS) {
			res = postHttps(request.toString());
		} else {
			res = postHttp(request);
		}
		if (res != null)
			return DataParser.parseMarkNumber(res);
		return false;
	}

	// HTTPS协议传输
	private JSONObject postHttps(String jstr) {
		JSONObject res = null;
		try {
			String url = CDataInterfaceUrl.URL;
			HttpsProcess pro = new HttpsProcess();
			// Any exception from the request or from parsing is caught below, leaving res null.
			String result = pro.HttpURL(mContext, url, jstr, true);
			res = JSONObjectInstrumentation.init(result);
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
			// Plain HTTP path: sends the serialized envelope and does not log the response.
			String result = pro.HttpURL(url, jobj.toString());
			res = JSONObjectInstrumentation.init(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 解除标为有风险电话的功能接口
	 * 
	 * @param phoneNum
	 */
	public boolean cancelMark(String phoneNum) {
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		try {

			jobj.put("client_id", Constant.CLIENT_ID);
			jobj.put("from", Constant.CHANNEL);
			jobj.put("phoneNum", "");
			jobj.put("imei", AppUtil.getIMEI(mContext));
			jobj.put("version", Constant.VERSION);
			jobj.put("longitude", setting.getString("longitude"));
			jobj.put("latitude", setting.getString("latitude"));
			// The number is sent as given, without the prefix and separator stripping that
			// markNumber applies.
			jobj.put("phone", phoneNum);
			jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", Constant.JSONRPC);
			request.put("params", jobj);
			request.put("method", CDataInterfaceUrl.CANCEL_MARK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject res = null;
		if (CDataInterfaceUrl.IS_HTTPS) {
			res = postHttps(request.toString());
		} else {
			res = postHttp(request);
		}
		if (res != null)
			return DataParser.parseCancelMarkData(res);
		return false;
	}

	/**
	 * 查询取联网对应标记状态数据接口
	 * 
	 * @param phoneNumber
	 * @param SearchType 查询类型
	 * @param markSource 标记来源
	 */
	public MarkNumber queryNetMark(String phoneNumber, int SearchType, String markSource) {

		// JSONObject.put removes a key when given a null value, so this keeps source present in
		// the request as an empty string.
		if (markSource == null)
			markSource = "";

		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();

		try {
			jobj.put("client_id", Constant.CLIENT_ID);
			jobj.put("from", Constant.CHANNEL);
			jobj.put("version", Constant.VERSION);
			jobj.put("phone", phoneNumber);
			jobj.put("phoneNum", "");
			jobj.put("imei", AppUtil.getIMEI(mContext));
			jobj.put("longitude", setting.getString("longitude"));
			jobj.put("latitude", setting.getString("latitude"));
			jobj.put("type", SearchType);
			jobj.put("source", markSource);
			jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", Constant.JSONRPC);
			request.put("params", jobj);
			request.put("method", CDataInterfaceUrl.QUERY_MARK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject res = null;
		if (CDataInterfaceUrl.IS_HTTPS) {
			res = postHttps(request.toString());
		} else {
			res = postHttp(request);
		}
		if (res != null)
			return DataParser.parseNetMarkData(res);
		return null;
	}

	/**
	 * phoneNums must be non-null because the loop dereferences it. An empty list sends an empty
	 * phoneList. Numbers are copied in order and are not normalized.
	 */
	public List<MarkNumber> queryBatchNetMark(List<String> phoneNums) {

		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		JSONArray numbers = new JSONArray();
		for (String number : phoneNums) {
			numbers.put(number);
		}

		try {

			jobj.put("client_id", Constant.CLIENT_ID);
			jobj.put("from", Constant.CHANNEL);
			jobj.put("version", Constant.VERSION);
			jobj.put("phoneList", numbers);
			jobj.put("phoneNum", "");
			jobj.put("imei", AppUtil.getIMEI(mContext));
			jobj.put("longitude", setting.getString("longitude"));
			jobj.put("latitude", setting.getString("latitude"));

			// Batch lookups always send type 0 and an empty source, whereas queryNetMark takes
			// both from the caller.
			jobj.put("type", 0);
			jobj.put("source", "");

			jobj.put("device_id", AppUtil.getAndSaveDevice_id(mContext));
			request.put("id", String.valueOf(System.currentTimeMillis()));
			request.put("jsonrpc", Constant.JSONRPC);
			request.put("params", jobj);
			request.put("method", CDataInterfaceUrl.BATCH_QUERY_MARK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject res = null;
		if (CDataInterfaceUrl.IS_HTTPS) {
			res = postHttps(request.toString());
		} else {
			res = postHttp(request);
		}
		if (res != null)
			return DataParser.parseBatchNetMarkData(res);
		return null;
	}

	public static final int NO_CACHE = 0;
	public static final int HAVE_CACHE = 1;

}
