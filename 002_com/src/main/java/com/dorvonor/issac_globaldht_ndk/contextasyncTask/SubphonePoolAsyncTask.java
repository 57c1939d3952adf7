/*
 * Fetches the subphone pool for an auth code through GlobalDHTSDK.subphonePool on a background
 * thread. It returns the RespSubphonePool with the request code to the handler.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespSubphonePool;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphonePoolAsyncTask extends AsyncTask<Void, Void, RespSubphonePool> {
	private IResultHandler<RespSubphonePool> irh;
	private int what;
	private String authcode;

	public SubphonePoolAsyncTask(int what2, IResultHandler<RespSubphonePool> irh2,
			String authc) {
		what = what2;
		irh = irh2;
		authcode = authc;
	}

	@Override
	protected RespSubphonePool doInBackground(Void... params) {
		// The second and third arguments are fixed literals, so every instance sends the same
		// values and only the auth code varies.
		return GlobalDHTSDK.subphonePool(authcode,"0","standard");
	}

	/**
	 * The response reaches the handler unchanged, null included.
	 */
	@Override
	protected void onPostExecute(RespSubphonePool result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
