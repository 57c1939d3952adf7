/*
 * Asks GlobalDHTSDK.confupdate for a configuration update for the stored data version on a
 * background thread. When the task finishes, it passes the response and the caller's request code
 * to the handler.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

import android.os.AsyncTask;

import com.dorvonor.issac_globaldht_ndk.bean.RespConfUpdate;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class ConfupdateAsyncTask extends AsyncTask<Void, Void, RespConfUpdate>{
	private IResultHandler<RespConfUpdate> irh;
	/**
	 * Request code, returned unchanged with the result so the handler can tell which request
	 * finished.
	 */
	private int what;
	private String dataver;
	
	public ConfupdateAsyncTask(int what1,IResultHandler<RespConfUpdate> irhHandler,String dataver1){
		what=what1;
		irh = irhHandler;
		dataver =dataver1;
	}
	@Override
	protected RespConfUpdate doInBackground(Void... params) {
		return GlobalDHTSDK.confupdate(dataver);
	}
    /**
     * Runs on the UI thread after doInBackground returns and is skipped if the task was cancelled;
     * the response goes to the handler as-is, with no null check.
     */
    @Override  
    protected void onPostExecute(RespConfUpdate result) {
        irh.result(what, result);
        super.onPostExecute(result);
    } 
}
