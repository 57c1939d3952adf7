/*
 * Sends an SMS code check (type CV) to the user-management URL. It posts msisdn, the user's code,
 * the message type and an encrypted nonce. On 103000 the reply must carry a cert, which is handed
 * back to the caller in place of the code.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.util.Map;

public final class SmsCheckRequest extends AuthRequest {

	private String msisdn = null;
	private String validCode = null;
	private String msgType = null;
	private String encCnonce = null;

	public SmsCheckRequest(Context context, String msisdn, String validCode, String msgType, String appId) {
		super(context, "CV", AppInfo.getUserManageUrl(context), "UserManage", appId);
		this.msisdn = msisdn;
		this.validCode = validCode;
		this.msgType = msgType;
		// A hash of the current time, sent only in encrypted form and not used again after
		// buildParams.
		encCnonce = HashUtil.hashString(Long.toString(System.currentTimeMillis()));
	}

	@Override
	protected boolean verifyAuth(String password, String nonce,
			long lifetime, String btid, long ksExpire, String wwwAuthHeader,
			String mac) {
		return false;
	}

	@Override
	protected void buildParams() {
		params.put("msisdn", msisdn);
		params.put("validcode", validCode);
		params.put("msgtype", msgType);
		params.put("enccnonce", RsaUtil.getInstance(context).encrypt(encCnonce));
	}

	@Override
	protected void handleResponse(Map response) {

		if(!response.containsKey("resultCode")) {
			handleErrorCode(102222);
			return;
		}

		// A non-numeric resultCode throws NumberFormatException here.
		int authResultCode = Integer.parseInt((String) response.get("resultCode"));

		Logger2.info("CheckSmsHttp, resultCode=" + authResultCode);

		if (103000 == authResultCode) {
			// a successful response must carry the cert
			if (!response.containsKey("cert")) {
				handleErrorCode(102211);
				return;
			}
			String cert = (String) response.get("cert");
			Logger2.info("CheckSmsHttp, validCode received");
			// notify success, passing the cert as the valid code
			if (callback != null) {
				Bundle result = new Bundle();
				result.putInt("resultCode", authResultCode);
				// The server's cert is returned under the "validcode" key, not the code the user
				// entered.
				result.putString("validcode", cert);
				callback.onResult(result);
			}
		} else {
			handleErrorCode(authResultCode);
		}
	}

}
