/*
 * Passes an auth code, subphone and ESubphoneStatusTag to GlobalDHTSDK.subphoneVirOnOff on a
 * background thread. It reports the RespResult to the handler with the caller's request code.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneVirOnOffAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode,subphone;
	/**
	 * Forwarded to the SDK unchanged; no null check is made here.
	 */
	private ESubphoneStatusTag status;

	public SubphoneVirOnOffAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph,ESubphoneStatusTag sta) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
		status=sta;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneVirOnOff(authcode, subphone, status);
	}

	/**
	 * UI-thread callback, skipped on cancellation, that hands the raw result and request code to
	 * the handler.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
