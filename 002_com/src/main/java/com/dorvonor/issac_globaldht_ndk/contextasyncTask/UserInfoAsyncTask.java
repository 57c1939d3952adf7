/*
 * Fetches user info for an auth code via GlobalDHTSDK.userInfo on a background thread. It delivers
 * the RespUserInfo with the request code to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespUserInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class UserInfoAsyncTask extends AsyncTask<Void, Void, RespUserInfo> {
	private IResultHandler<RespUserInfo> irh;
	private int what;
	private String authcode;

	public UserInfoAsyncTask(int w, IResultHandler<RespUserInfo> iirh, String authc) {
		what = w;
		irh = iirh;
		authcode = authc;
	}

	@Override
	protected RespUserInfo doInBackground(Void... params) {
		return GlobalDHTSDK.userInfo(authcode);
	}

	/**
	 * The response is passed on without checks, so a null RespUserInfo reaches the handler.
	 */
	@Override
	protected void onPostExecute(RespUserInfo result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
