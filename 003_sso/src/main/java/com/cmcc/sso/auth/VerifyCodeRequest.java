/*
 * Requests an SMS verification code (type VC) for msisdn from the user-management URL. It sends
 * the message type and an encrypted time-based nonce. The reply goes through handleResultCode.
 */
package com.cmcc.sso.auth;

import android.content.Context;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.RsaUtil;

import java.util.Map;

public final class VerifyCodeRequest extends AuthRequest {
	
	private String msisdn = null;
	private String msgType = null;
	private String encCnonce = null;

	public VerifyCodeRequest(Context context, String msisdn, String msgType, String appId) {
		super(context, "VC", AppInfo.getUserManageUrl(context), "UserManage", appId);
		this.msisdn = msisdn;
		this.msgType = msgType;
		// A hash of the current time; buildParams sends it only RSA-encrypted.
		encCnonce = HashUtil.hashString(Long.toString(System.currentTimeMillis()));
	}

	@Override
	protected boolean verifyAuth(String password, String nonce,
			long lifetime, String btid, long ksExpire, String wwwAuthHeader,
			String mac) {
		return false;
	}

	@Override
	protected void handleResponse(Map response) {
		// Success and failure alike reach the caller as a bare resultCode bundle.
		handleResultCode(response);
	}

	@Override
	protected void buildParams() {
		params.put("msisdn", msisdn);
		params.put("msgtype", msgType);
		params.put("enccnonce", RsaUtil.getInstance(context).encrypt(encCnonce));
	}

}
