/*
 * Calls GlobalDHTSDK.subphoneCancle for the given auth code and subphone on a background thread.
 * It hands the RespResult, with the caller's request code, to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneCancleAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode;
	private String subphone;

	public SubphoneCancleAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneCancle(authcode, subphone);
	}

	/**
	 * Skipped if the task was cancelled; otherwise the result reaches the handler unchanged.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
