/*
 * Calls GlobalDHTSDK.subphoneDynacode with an auth code and subphone on a background thread. When
 * done, it passes the RespResult and request code to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneDynacodeAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode,subphone;

	public SubphoneDynacodeAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneDynacode(authcode, subphone);
	}

	/**
	 * The handler receives whatever the SDK call returned, with no null check in between.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
