package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

/**
 * AdviceSubmitTask's answer for ActivityGiveAdvice: 1 (the device can be named) submits the
 * advice, anything else reports the failure.
 */
final class SendResultHandler extends Handler {
	private final ActivityGiveAdvice activity;

	SendResultHandler(ActivityGiveAdvice activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The activity is the Runnable that submits the advice. It runs on a new thread, off
			// the UI thread.
			new Thread(activity).start();
		} else {
			activity.adviceHandler.sendEmptyMessage(2);
		}
	}
}
