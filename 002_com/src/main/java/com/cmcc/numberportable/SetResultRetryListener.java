package com.cmcc.numberportable;

import android.content.DialogInterface;

import com.cmcc.numberportable.utils.ECOPTools;

/**
 * "Try again" after the sign-in for a timing change got no answer: counts the retry and sends the settings again through the handler's signed-in path.
 */
final class SetResultRetryListener implements DialogInterface.OnClickListener {
	private final ActivityOnOffTimeSetting.SetResultHandler handler;

	SetResultRetryListener(ActivityOnOffTimeSetting.SetResultHandler handler) {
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
