/*
 * Fetches the message list for an auth code through GlobalDHTSDK.msgQuery on a background thread.
 * It delivers the RespMsgList with the request code to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespMsgList;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class MsgQueryAsyncTask extends AsyncTask<Void, Void, RespMsgList>{
	private IResultHandler<RespMsgList> irh;
	private int what;
	private String authcode;

	public MsgQueryAsyncTask(int what2, IResultHandler<RespMsgList> irh2, String authc) {
		what = what2;
		irh = irh2;
		authcode = authc;
	}

	@Override
	protected RespMsgList doInBackground(Void... params) {
		return GlobalDHTSDK.msgQuery(authcode);
	}

	/**
	 * The handler must cope with a null list, because the response is forwarded without checks.
	 */
	@Override
	protected void onPostExecute(RespMsgList result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
