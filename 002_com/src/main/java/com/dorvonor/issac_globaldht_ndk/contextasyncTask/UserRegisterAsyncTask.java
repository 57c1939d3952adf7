/*
 * Sends number, dyna_pwd, imsi, imei and channel code to GlobalDHTSDK.userRegister on a background
 * thread. It returns the RespRegister with the caller's request code to the handler.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class UserRegisterAsyncTask extends AsyncTask<Void, Void, RespRegister> {
	private IResultHandler<RespRegister> irh;
	private int what;
	private String number, dyna_pwd, imsi, imei, channel_code;

	/**
	 * Parameter order matches the SDK call order. Because every argument is a String, swapping two
	 * at a call site would still compile and send the wrong values.
	 */
	public UserRegisterAsyncTask(int w, IResultHandler<RespRegister> iirh,
			String number1, String dyna_pwd1, String imsi1, String imei1,
			String channel_code1) {
		what = w;
		irh = iirh;
		number = number1;
		dyna_pwd = dyna_pwd1;
		imsi = imsi1;
		imei = imei1;
		channel_code = channel_code1;
	}

	@Override
	protected RespRegister doInBackground(Void... params) {
		return GlobalDHTSDK.userRegister(number, dyna_pwd, imsi, imei,
				channel_code);
	}

	/**
	 * Runs on the UI thread; the RespRegister reaches the handler unchecked, null included.
	 */
	@Override
	protected void onPostExecute(RespRegister result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
