/*
 * Checks for an SDK update (type NV, header "query") by sending the current jar version and
 * platform tag. On 103000 the upgrade_info JSON must pass RSA signature verification before it is
 * stored in preferences and unpacked into a bundle. A bad signature, bad JSON or an empty filedir
 * is reported as 102299.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.config.PathUtil;
import com.cmcc.sso.util.ConfigPrefs;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionCheckRequest extends AuthRequest {

	public VersionCheckRequest(Context context, String appId) {
		// NV is not a POST type in execute, so rcData is sent empty and the header has no scheme
		// prefix.
		super(context, "NV", AppInfo.getVersionUrl(context), "query", appId);
	}

	@Override
	protected boolean verifyAuth(String password, String nonce,
			long lifetime, String btid, long ksExpire, String wwwAuthHeader,
			String mac) {
		return false;
	}

	@Override
	protected void handleResponse(Map response) {
		if (!response.containsKey("resultCode")) {
			handleErrorCode(102222);
			return;
		}

		int authResultCode = Integer.parseInt((String) response
				.get("resultCode"));

		Logger2.info("resultCode=" + authResultCode);

		if (103000 == authResultCode) {
			String upgradeInfo = (String) response.get("upgrade_info");
			String upgradeSignature = (String) response.get("upgrade_signature");

			RsaUtil rsaUtil = RsaUtil.getInstance(context);
			
			// Verification comes before storing, so an unverified upgrade_info never reaches
			// preferences.
			if(!rsaUtil.verify(upgradeInfo.getBytes(), upgradeSignature)) {
				handleErrorCode(102299);
				return;
			}

			// The raw signed JSON is stored, not the decrypted fields.
			ConfigPrefs.putString(context, "upgrade_info", upgradeInfo);
			
			Bundle result = new Bundle();
			try {
				JSONObject obj = new JSONObject(upgradeInfo);
				// filedir is decrypted and then encrypted again; an empty result aborts with
				// 102299.
				String filedir = rsaUtil.decrypt(obj.optString("filedir"));
				filedir = rsaUtil.encrypt(filedir);
				if(TextUtils.isEmpty(filedir)) {
					handleErrorCode(102299);
					return;
				}
				// Success is reported as 102000, unlike the 103000 that other requests return.
				result.putInt("resultCode", 102000);
				result.putString("new_version", obj.optString("new_version"));
				// new_url is decrypted, while new_version, new_hash and timestamp are passed on as
				// received.
				result.putString("new_url", rsaUtil.decrypt(obj.optString("new_url")));
				result.putString("new_hash", obj.optString("new_hash"));
				result.putString("timestamp", obj.optString("timestamp"));
				result.putString("filedir", filedir);
			} catch (JSONException e) {
				handleErrorCode(102299);
				return;
			}
			notifyResult(result);
		} else {
			handleErrorCode(authResultCode);
		}
	}

	@Override
	protected void buildParams() {
		// curVersion and devArch come from PathUtil and IoUtils; os is always "android".
		params.put("curVersion", PathUtil.getJarVersion());
		params.put("devArch", IoUtils.getPlatformTag());
		params.put("os", "android");
	}

}
