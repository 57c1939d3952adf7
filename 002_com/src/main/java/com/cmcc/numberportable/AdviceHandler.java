package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * Result of ActivityGiveAdvice's submission: 1 shows the sent advice with the thank-you reply and
 * empties the input, 2 tells the user it failed.
 */
final class AdviceHandler extends Handler {
	private final ActivityGiveAdvice activity;

	AdviceHandler(ActivityGiveAdvice activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The sent advice is shown before the input is emptied; codes other than 1 and 2 do
			// nothing.
			activity.appendAdviceBubbles();
			activity.messageInput.setText("");
		} else if (msg.what == 2) {
			ToastUtil.showToast(activity, "提交失败，请稍后再试");
		}
	}
}
