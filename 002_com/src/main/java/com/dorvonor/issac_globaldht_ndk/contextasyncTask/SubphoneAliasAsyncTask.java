/*
 * Sends an alias for a subphone, under the given auth code, via GlobalDHTSDK.subphoneAlias on a
 * background thread. It reports the outcome to the handler with the caller's request code.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneAliasAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode;
	private String subphone;
	private String alias;

	/**
	 * Only stores the arguments; nothing is sent until execute() triggers doInBackground, and an
	 * AsyncTask instance can be executed only once.
	 */
	public SubphoneAliasAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc, String subph, String ali) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone= subph;
		alias= ali;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneAlias(authcode, subphone, alias);
	}

	/**
	 * UI-thread callback that forwards the raw result, unchecked, with the stored request code.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
