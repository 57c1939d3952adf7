/*
 * Passes an auth code, subphone and ESubphoneStatusTag to GlobalDHTSDK.subphoneMsgOnOff on a
 * background thread. It reports the RespResult with the caller's request code to the handler.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneMsgOnOffAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode;
	private String subphone;
	/**
	 * The tag is forwarded to the SDK unchanged; no null or value check happens here.
	 */
	private ESubphoneStatusTag status;

	public SubphoneMsgOnOffAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph,ESubphoneStatusTag sta) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
		status=sta;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneMsgOnOff(authcode, subphone, status);
	}

	/**
	 * Runs on the UI thread only if the task was not cancelled, and forwards the raw result.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
