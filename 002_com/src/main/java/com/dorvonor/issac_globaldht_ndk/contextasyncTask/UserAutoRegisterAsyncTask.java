/*
 * Carries a number, imsi, imei and channel code. When the task finishes, it delivers the
 * RespRegister returned by doInBackground, with the request code, to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;

public class UserAutoRegisterAsyncTask extends AsyncTask<Void, Void, RespRegister>{
	private IResultHandler<RespRegister> irh;
	private int what;
	private String number,imsi,imei,channel_code;
	public UserAutoRegisterAsyncTask(int what1, IResultHandler<RespRegister> irh1
			,String number1,String imsi1,String imei1,String channel_code1){
		what = what1;
		irh = irh1;
		number= number1;
		imsi= imsi1;
		imei= imei1;
		channel_code= channel_code1;
	}
	@Override
	protected RespRegister doInBackground(Void... params) {
		return null;
	}

	/**
	 * The handler receives the background result unchanged and must handle every value
	 * doInBackground can return.
	 */
	@Override
	protected void onPostExecute(RespRegister result) {
		irh.result(what, result);
		super.onPostExecute(result);
	}
}
