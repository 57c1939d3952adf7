/*
 * Submits the auth code, idea text, contact and app version through GlobalDHTSDK.feedback on a
 * background thread. It reports the RespResult to the handler, tagged with the caller's request
 * code.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class FeedbackAsyncTask extends AsyncTask<Void, Void, RespResult> {
	/**
	 * Echoed back to the handler, so one handler shared by several tasks can tell this reply
	 * apart.
	 */
	private int what;
	private IResultHandler<RespResult> irh;
	private String authcode;
	private String idea;
	private String contact;
	private String appversion;

	public FeedbackAsyncTask(int w, IResultHandler<RespResult> iirh,
			String authc, String id, String cont, String appv) {
		what = w;
		irh = iirh;
		authcode = authc;
		idea = id;
		contact = cont;
		appversion = appv;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.feedback(authcode, idea, contact, appversion);
	}

	/**
	 * Called on the UI thread; a null response is passed through unchanged.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
