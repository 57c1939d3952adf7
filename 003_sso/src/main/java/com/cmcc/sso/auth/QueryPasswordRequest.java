/*
 * Asks the query URL (type QAP, header "query") for a user's app password. A 103000 reply with a
 * Query-Result header is parsed, and its appPassword value is decrypted and reported. Any other
 * code goes through handleErrorCode.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.util.Iterator;
import java.util.Map;

public final class QueryPasswordRequest extends AuthRequest {

	/**
	 * Hides the base username; buildParams sends this field, and the base one stays null.
	 */
	private String username = null;

	public QueryPasswordRequest(Context context, String username, String appId) {
		super(context, "QAP", AppInfo.getQueryUrl(context), "query", appId);
		this.username = username;
	}

	@Override
	protected boolean verifyAuth(String password, String nonce,
			long lifetime, String btid, long ksExpire, String wwwAuthHeader,
			String mac) {
		return false;
	}

	@Override
	protected void handleResponse(Map response) {
		if(!response.containsKey("resultCode")) {
			handleErrorCode(102222);
			return;
		}
		int authResultCode = Integer.parseInt((String) response.get("resultCode"));
		Logger2.info("resultCode=" + authResultCode);

		if (103000 == authResultCode) {
			String queryResult = (String) response.get("Query-Result");
			// A missing or empty Query-Result gives null here.
			Map params = parseAuthParams(queryResult);

			String password = "";
			// Stops at the first appPassword key. A value that fails to decrypt is returned as it
			// was received.
			Iterator iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				String value = (String) params.get(key);
				Logger2.info("name :" + key);
				if ("appPassword".equals(key)) {
					if (!TextUtils.isEmpty(value)) {
						String pass = RsaUtil.getInstance(context).decrypt(value);
						if (TextUtils.isEmpty(pass)) {
							Logger2.error("decrypt sip password failed");
							password = value;
						}
						else {
							password = pass;
						}
					}
					break;
				}
			}

			// No usable password is reported as 102209 rather than success.
			if (TextUtils.isEmpty(password)) {
				handleErrorCode(102209);
				return;
			}

			if (callback != null) {
				Bundle result = new Bundle();
				result.putInt("resultCode", 103000);
				result.putString("password", password);
				callback.onResult(result);
			}
		} else {
			handleErrorCode(authResultCode);
		}
	}

	@Override
	protected void buildParams() {
		params.put("username", username);
	}
}
