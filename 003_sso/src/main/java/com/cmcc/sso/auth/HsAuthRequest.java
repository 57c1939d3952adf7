/*
 * Runs the HS request type, which depends on a dual-SIM handler. executeWithKeyCheck first pushes
 * rand to the SIM handler and goes to the network only if that send succeeds. rand is sent raw and
 * encrypted, and is later used by verifyHs on the ks reply.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.dualsim.DualSimBase;
import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.util.Map;

public final class HsAuthRequest extends AuthRequest {
	
	private String isSipApp = null;
	/**
	 * A hash of the current time plus the phone id, fixed per object; buildParams and verifyHs
	 * must use the same value.
	 */
	private String rand = null;
	private DualSimBase keyHandler = null;
	
	public HsAuthRequest(Context context, String isSipApp, String appId) {
		super(context, "HS", appId);
		this.isSipApp = isSipApp;
		rand = HashUtil.hashString(Long.toString(System.currentTimeMillis()) + IoUtils.getPhoneId(context));
		keyHandler = IoUtils.getDualSim(context);
	}
	
	/**
	 * Request data is the character '0' followed by rand's bytes; for example a 40-byte rand gives
	 * 41 bytes. A null handler or a thrown exception counts as failure.
	 */
	private boolean checkKeyHandler(int simId, DualSimBase keyHandler) {
		if (keyHandler != null) {
			byte[] rand = this.rand.getBytes(); 
			int reqDataLen = rand.length + 1;
			byte[] reqData = new byte[reqDataLen];
			reqData[0] = '0';
			System.arraycopy(rand, 0, reqData, 1, rand.length);
			boolean sendOk = false;
			try {
				// sim 2 maps to slot index 1, anything else to slot 0
				sendOk = keyHandler.sendDataMessage(AppInfo.getAppKey(context), null, (short) 2000, reqData, null, null,
					simId != 2 ? 0 : 1);
			}catch(Exception ex) {
				ex.printStackTrace();
				sendOk = false;
			}
			return sendOk;
		}
		return false;
	}

	@Override
	protected boolean verifyAuth(String password, String nonce,
			long lifetime, String btid, long ksExpire, String wwwAuthHeader,
			String mac) {
		if (TextUtils.isEmpty(nonce)) {
			Logger2.info("nonce is null");
			return false;
		}
		return KeyHandlerNative.verifyHs(context, password, nonce, rand,
				lifetime, btid, ksExpire, wwwAuthHeader, mac);
	}

	@Override
	protected void buildParams() {
		params.put("rand", rand);
		params.put("encckek", RsaUtil.getInstance(context).encrypt(rand));
		params.put("isSipApp", isSipApp);
	}
	
	/**
	 * On failure, 102208 goes straight to the callback with no network call; callback must not be
	 * null on that path.
	 */
	public void executeWithKeyCheck(AuthCallback callback, int simId) {
		if(!checkKeyHandler(simId, keyHandler)){
			Bundle result = new Bundle();
			result.putInt("resultCode", 102208);
			callback.onResult(result);
		}else{
			super.execute(callback);
		}
	}

	@Override
	protected void handleResponse(Map response) {
		handleKsResponse(response);
	}

}
