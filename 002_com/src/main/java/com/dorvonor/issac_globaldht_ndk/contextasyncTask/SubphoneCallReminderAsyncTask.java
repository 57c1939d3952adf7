/*
 * Passes the auth code, subphone and an ESubphoneStatusTag to GlobalDHTSDK.subphoneCallReminder on
 * a background thread. It returns the RespResult to the handler with the caller's request code
 * once the call completes.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneCallReminderAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode;
	private String subphone;
	/**
	 * Forwarded to the SDK as given; this class does not check it for null.
	 */
	private ESubphoneStatusTag status;

	public SubphoneCallReminderAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph,ESubphoneStatusTag stt) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
		status=stt;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneCallReminder(authcode, subphone,status);
	}

	/**
	 * Runs on the UI thread; the handler gets the request code first and the raw result second,
	 * null included.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
