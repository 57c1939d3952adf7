/*
 * Holds an auth code and version and, once the task completes, passes the return value of
 * doInBackground and the request code to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;

public class UserLoginAsyncTask extends AsyncTask<Void, Void, RespResult>{
	private IResultHandler<RespResult> irh;
	private int what;
	private String authcode;
	private String version;
	public UserLoginAsyncTask(int what1, IResultHandler<RespResult> irh1
			,String authcode1,String version1){
		what = what1;
		irh = irh1;
		version=version1;
		authcode = authcode1;
	}
	@Override
	protected RespResult doInBackground(Void... params) {
		return null;
	}

	/**
	 * The result goes to the handler as-is, with no null check in between.
	 */
	@Override
	protected void onPostExecute(RespResult result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
