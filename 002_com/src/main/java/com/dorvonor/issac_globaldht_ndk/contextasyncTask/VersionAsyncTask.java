/*
 * Passes auth code, os, phone number, imei, type and reso to GlobalDHTSDK.version on a background
 * thread. It then hands the RespVersion with the request code to the handler on the UI thread.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespVersion;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class VersionAsyncTask extends AsyncTask<Void, Void, RespVersion>{
	private IResultHandler<RespVersion> irh;
	private int what;
	private String authcode,os,phonenumber,imei,type,reso;
	/**
	 * All six strings share one type, so the compiler cannot catch arguments given in the wrong
	 * order; they reach the SDK in the order stored here.
	 */
	public VersionAsyncTask(int what1, IResultHandler<RespVersion> irh1
			,String authcode1,String os1,String phonenumber1,String imei1,String type1,String reso1){
		what = what1;
		irh = irh1;
		authcode = authcode1;
		os=os1;
		phonenumber=phonenumber1;
		imei=imei1;
		type=type1;
		reso=reso1;
	}
	@Override
	protected RespVersion doInBackground(Void... params) {
		return GlobalDHTSDK.version(authcode, os, phonenumber, imei, type, reso);
	}
    /**
     * Skipped if the task was cancelled; otherwise it forwards the response unchanged.
     */
    @Override  
    protected void onPostExecute(RespVersion result) {
        irh.result(what, result);
        super.onPostExecute(result);
    }  
}
