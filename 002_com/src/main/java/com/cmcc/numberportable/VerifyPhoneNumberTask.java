package com.cmcc.numberportable;

import android.os.Message;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * Asks the server to send the login code by SMS to the number ActivityCheckPhoneNumber holds, and
 * tells its handler: 3 sent, 4 not (with the server's message when it gave one).
 */
final class VerifyPhoneNumberTask extends Thread {
	private final ActivityCheckPhoneNumber activity;

	VerifyPhoneNumberTask(ActivityCheckPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This is a blocking network call, which is why it runs on its own thread.
		RespResult result = GlobalDHTSDK.loginDynaPwd(activity.destPhoneParam);
		// Only id "0000" counts as sent; a null result is a failure.
		if (result != null && "0000".equals(result.id)) {
			activity.handler.sendEmptyMessage(3);
		} else {
			Message msg = activity.handler.obtainMessage(4);
			// obj stays null when there was no result, so the handler must cope with no text.
			msg.obj = result != null ? result.getMsg() : null;
			activity.handler.sendMessage(msg);
		}
	}
}
