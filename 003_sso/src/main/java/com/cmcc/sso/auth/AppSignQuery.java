/*
 * Sends a "query" request for an app id, with its signature when one is given, and turns the
 * server's reply into a result Bundle. The base request calls buildParams to fill params and hands
 * the parsed reply to handleResponse. There, a missing or failing resultCode goes to
 * handleErrorCode. On success, the fields inside "Query-Result" are read, defaults are filled in,
 * and the values go to the callback.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.Logger2;

import java.util.Iterator;
import java.util.Map;

public final class AppSignQuery extends AuthRequest {
	private String appId = null;
	private String appSign = null;

	public AppSignQuery(Context context, String appId, String appSign) {
		super(context, "CK", AppInfo.getQueryUrl(context), "query", appId);
		this.appId = appId;
		this.appSign = appSign;
	}

	@Override
	protected final void buildParams() {
		this.params.put("appid", this.appId);
		// appsign is sent only when it is non-empty, so null and "" both leave the key out of the
		// request.
		if (!TextUtils.isEmpty(this.appSign))
			this.params.put("appsign", this.appSign);
	}

	@Override
	protected final void handleResponse(Map paramMap) {
		// A reply with no resultCode is reported as error 102222 and nothing else in it is read.
		if (!paramMap.containsKey("resultCode")) {
			handleErrorCode(102222);
		} else {
			String isSipApp = "";
			String epackage = "";
			String esign = "";

			int resultCode = Integer.parseInt((String) paramMap.get("resultCode"));
			Logger2.info("resultCode=" + resultCode);

			// Only 103000 counts as success; any other code goes to handleErrorCode and no Bundle
			// is built.
			if (103000 != resultCode)
				handleErrorCode(resultCode);
			else {
				String mp = (String) paramMap.get("Query-Result");
				Map map = parseAuthParams(mp);

				String sourceKey = "";
				Iterator keySet = map.keySet().iterator();
				while (keySet.hasNext()) {
					Object key = keySet.next();
					String result = (String) map.get(key);
					Logger2.info("name :" + key);
					// Keys other than these four are logged and ignored; epackage and esign stay
					// "" when absent.
					if ("sourceId".equals(key))
						sourceKey = result;
					else if ("isSipApp".equals(key))
						isSipApp = result;
					else if ("epackage".equals(key))
						epackage = result;
					else if ("esign".equals(key))
						esign = result;
				}

				// An absent or empty isSipApp is reported as "1".
				if (TextUtils.isEmpty(isSipApp)) {
					isSipApp = "1";
				}

				Logger2.info("procAppSignCheck, resultCode = " + resultCode + ", sourceId = " + sourceKey
						+ ", isSipApp = " + isSipApp + ", epackage = " + epackage + ", esign = " + esign);

				// Without a callback the parsed values are only logged.
				if (this.callback != null) {
					Bundle result = new Bundle();
					result.putInt("resultCode", 103000);
					// An absent or empty sourceId is reported as "100000"; for example, a reply
					// with only isSipApp=0 yields sourceid "100000", issipapp "0" and empty
					// epackage and esign.
					if (TextUtils.isEmpty(sourceKey))
						sourceKey = "100000";
					result.putString("sourceid", sourceKey);
					result.putString("issipapp", isSipApp);
					result.putString("epackage", epackage);
					result.putString("esign", esign);
					this.callback.onResult(result);
				}
			}
		}
	}

	/**
	 * Always returns false, whatever the arguments.
	 */
	@Override
	protected final boolean verifyAuth(String passId, String secret, long sqn, String sourceId, long timestamp,
			String token, String extra) {
		return false;
	}
}
