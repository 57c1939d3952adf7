package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityFreeExperience's dismissListener: when its dialog closes, the offer's countdown goes on
 * running (it is started again if the screen has one).
 */
final class TimerDismissListener implements DialogInterface.OnDismissListener {
	private final ActivityFreeExperience activity;

	TimerDismissListener(ActivityFreeExperience activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only a screen with an offer countdown has a timer; otherwise closing the dialog does
		// nothing more.
		if (activity.countDownTimer != null) {
			activity.countDownTimer.start();
		}
	}
}
