/*
 * Sends an auth code, subphone and ESubphoneStatusTag to GlobalDHTSDK.subphoneSwitch on a
 * background thread. It hands the RespResult to the handler with the caller's request code when
 * the task completes.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneSwitchAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode,subphone;
	/**
	 * Passed through to the SDK as given; this class does not validate it.
	 */
	private ESubphoneStatusTag status;

	public SubphoneSwitchAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph,ESubphoneStatusTag sta) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
		status=sta;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneSwitch(authcode, subphone, status);
	}

	/**
	 * UI-thread callback; the handler gets the request code and the unchecked result.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
