package com.cmcc.numberportable;

import android.content.DialogInterface;

import com.cmcc.numberportable.utils.ECOPTools;

/**
 * "Try again" after the repeated sign-in got no answer: counts the retry and sends the settings again through the handler's signed-in path.
 */
final class RetryResultRetryListener implements DialogInterface.OnClickListener {
	private final ActivityOnOffTimeSetting.RetryResultHandler handler;

	RetryResultRetryListener(ActivityOnOffTimeSetting.RetryResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Counted before the resend, so the handler already sees this attempt in ECOPcounts.
		ECOPTools.ECOPcounts++;
		// 1001 takes the handler's signed-in path. The empty obj carries nothing.
		handler.obtainMessage(1001, "").sendToTarget();
	}
}
