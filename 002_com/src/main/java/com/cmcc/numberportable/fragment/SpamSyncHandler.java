package com.cmcc.numberportable.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Answer of AdviceSubmitTask: 1 means the device may sync now, anything else ends the refresh.
 */
public class SpamSyncHandler extends Handler {
	SpamMessageFragment fragment;

	public SpamSyncHandler(SpamMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// A new sync thread per answer, so the network work runs off this handler's thread.
			fragment.new SmsSyncThread().start();
		} else {
			// Message 1 reloads the rows and ends the pull-to-refresh.
			fragment.uiHandler.sendEmptyMessage(1);
		}
	}
}
