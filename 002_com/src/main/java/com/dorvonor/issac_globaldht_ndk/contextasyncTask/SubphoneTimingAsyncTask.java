/*
 * Sends a subphone's status tag, on time, off time and date strings, with the auth code, to
 * GlobalDHTSDK.subphoneTiming on a background thread. It reports the RespResult with the request
 * code to the handler.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneTimingAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode;
	private String subphone,ontime,offtime,date;
	private ESubphoneStatusTag status;

	/**
	 * Parameter order (status before ontime, offtime and date) matches the SDK call order. The
	 * time and date strings are stored unparsed, so this class never checks their format.
	 */
	public SubphoneTimingAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph,ESubphoneStatusTag sta,String ontim,String offti,String da) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
		status=sta;
		ontime=ontim;
		offtime=offti;
		date=da;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneTiming(authcode, subphone, status, ontime, offtime, date);
	}

	/**
	 * Runs on the UI thread and forwards the result to the handler without a null check.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
