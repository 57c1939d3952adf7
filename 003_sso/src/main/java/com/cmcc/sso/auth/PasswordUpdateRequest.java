/*
 * Sends a password change (type CP) to the user-management URL under the "UserManage" header:
 * msisdn plus the old and new passwords, RSA-encrypted. The reply goes through handleResultCode,
 * so callers receive only a result code.
 */
package com.cmcc.sso.auth;

import android.content.Context;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.RsaUtil;

import java.util.Map;

public final class PasswordUpdateRequest extends AuthRequest {

	private String msisdn = null;
	private String oldPassword = null;
	private String newPassword = null;

	public PasswordUpdateRequest(Context context,
			String msisdn,
			String oldPassword,
			String newPassword,
			String appId) {
		super(context, "CP", AppInfo.getUserManageUrl(context), "UserManage", appId);
		this.msisdn = msisdn;
		// Encrypted here, so these fields hold only the encrypted forms.
		this.oldPassword = RsaUtil.getInstance(this.context).encrypt(oldPassword);
		this.newPassword = RsaUtil.getInstance(this.context).encrypt(newPassword);
	}

	/**
	 * Not reached, because handleResultCode never calls verifyAuth.
	 */
	@Override
	protected boolean verifyAuth(String password, String nonce,
			long lifetime, String btid, long ksExpire, String wwwAuthHeader,
			String mac) {
		return false;
	}

	@Override
	protected void handleResponse(Map response) {
		handleResultCode(response);
	}

	@Override
	protected void buildParams() {
		params.put("msisdn", msisdn);
		params.put("encoldpasswd", oldPassword);
		params.put("encpasswd", newPassword);
	}

}
