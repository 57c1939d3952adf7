/*
 * Sends a GBA-type request carrying the given btid, an RSA-encrypted ksnaf and a random client
 * nonce. The reply is checked with that same nonce through KeyHandlerNative.verifyGba, and
 * handleKsResponse handles the rest.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.proxy.NafIdUtil;
import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.security.SecureRandom;
import java.util.Map;

public final class GbaAuthRequest extends AuthRequest {

	private String btid = null;
	private String ksnaf = null;
	private String encCnonce = null;
	private String isSipApp = null;

	public GbaAuthRequest(Context context, String btid, String ksnaf, String appId, String isSipApp) {
		super(context, "GBA", appId);
		this.btid = btid;
		this.ksnaf = ksnaf;
		this.isSipApp = isSipApp;
		// A hash of a random long, made once per object, so retries and verification all see the
		// same value.
		encCnonce = HashUtil.hashString(Long.toString(new SecureRandom().nextLong()));
	}

	@Override
	protected void buildParams() {
		params.put("NAF_id", NafIdUtil.getNafId());
		params.put("B-TID", btid);
		params.put("enccnonce", RsaUtil.getInstance(context).encrypt(encCnonce));
		params.put("encKsnaf", RsaUtil.getInstance(context).encrypt(ksnaf));
		params.put("isSipApp", isSipApp);
	}

	@Override
	protected boolean verifyAuth(String password, String nonce,
			long lifetime, String btid, long ksExpire, String wwwAuthHeader,
			String mac) {
		if (TextUtils.isEmpty(nonce)) {
			Logger2.warnTagged("GBAHttp", "nonce is null");
			return false;
		}
		// The server received encCnonce RSA-encrypted, while verifyGba gets it as plain text.
		return KeyHandlerNative.verifyGba(context, password, nonce,	encCnonce,
				lifetime, btid, ksExpire,
				wwwAuthHeader, mac);
	}

	@Override
	protected void handleResponse(Map response) {
		handleKsResponse(response);
	}

}
