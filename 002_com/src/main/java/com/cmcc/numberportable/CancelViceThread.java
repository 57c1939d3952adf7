package com.cmcc.numberportable;

import android.os.Bundle;
import android.os.Message;

import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * Cancels a vice number on the server off the UI thread. ActivityCancleFuhao's handler gets 2
 * with the number when it is cancelled, 3 with the result id and text when refused, 0 when there
 * is no answer.
 */
final class CancelViceThread extends Thread {
	private final ActivityCancleFuhao activity;
	private final String number;

	CancelViceThread(ActivityCancleFuhao activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void run() {
		// The server call blocks, so it runs here and only the message goes back to the main
		// thread.
		RespResult result = GlobalDHTSDK.subphoneCancle(SettingUtil.getAuthCode(activity), number);
		Message msg = activity.handler.obtainMessage();
		// A null result means no answer at all; it becomes 0 and the generic failure text.
		if (result == null) {
			msg.what = 0;
		} else if ("0000".equals(result.id)) {
			msg.what = 2;
			msg.obj = number;
		} else {
			msg.what = 3;
			Bundle data = new Bundle();
			data.putString("id", result.id);
			data.putString("content", result.msg);
			msg.setData(data);
		}
		activity.handler.sendMessage(msg);
	}
}
