/*
 * Calls GlobalDHTSDK.loginDynaPwd with the stored number on a background thread. It then gives the
 * RespResult and the caller's request code to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class LoginDynaPwdAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String number;

	public LoginDynaPwdAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String number2) {
		what = what2;
		irh = irh2;
		number = number2;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return GlobalDHTSDK.loginDynaPwd(number);
	}

	/**
	 * The handler receives exactly what doInBackground returned, null included.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
