/*
 * Holds an auth code and subphone and, on completion, hands the return value of doInBackground
 * with the caller's request code to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;

public class SubphoneVirApplyAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode,subphone;

	public SubphoneVirApplyAsyncTask(int what2, IResultHandler<RespResult> irh2,
			String authc,String subph) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone= subph;
	}

	@Override
	protected RespResult doInBackground(Void... params) {
		return null;
	}

	/**
	 * Whatever doInBackground returned goes to the handler unchanged, so the handler must cope
	 * with every value it can receive.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
