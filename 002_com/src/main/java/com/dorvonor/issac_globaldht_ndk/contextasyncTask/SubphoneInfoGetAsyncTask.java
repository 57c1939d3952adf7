/*
 * Retrieves details for one subphone via GlobalDHTSDK.subphoneInfoGet on a background thread. It
 * delivers the RespSubphoneInfo, tagged with the request code, to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SubphoneInfoGetAsyncTask extends AsyncTask<Void, Void, RespSubphoneInfo>{
	private IResultHandler<RespSubphoneInfo> irh;
	private int what;
	private String authcode,subphone;

	public SubphoneInfoGetAsyncTask(int what2, IResultHandler<RespSubphoneInfo> irh2,
			String authc,String subph) {
		what = what2;
		irh = irh2;
		authcode = authc;
		subphone=subph;
	}

	@Override
	protected RespSubphoneInfo doInBackground(Void... params) {
		return GlobalDHTSDK.subphoneInfoGet(authcode, subphone);
	}

	/**
	 * The handler must accept a null RespSubphoneInfo, because the response is forwarded
	 * unchecked.
	 */
	@Override
	protected void onPostExecute(RespSubphoneInfo result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
