/*
 * Sends a subphone and its dynacode, with the auth code, through GlobalDHTSDK.subphoneConfir on a
 * background thread. It reports the RespResult with the request code to the handler.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneConfirAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode;
	private String subphone;
	/**
	 * Stored as given and sent unmodified as the third SDK argument; this class does no format
	 * check.
	 */
	private String dynacode;

	public SubphoneConfirAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc, String subph,String dy) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone= subph;
		dynacode=dy;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneConfir(authcode, subphone, dynacode);
	}

	/**
	 * UI-thread callback; a null response is passed straight to the handler.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
