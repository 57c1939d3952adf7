package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * When ActivityApplyVice's dialog goes away, the screen's request state goes back to idle.
 */
final class ViceCancelListener implements DialogInterface.OnCancelListener {
	private final ActivityApplyVice activity;

	ViceCancelListener(ActivityApplyVice activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog by back or an outside touch returns the state to 0, idle.
		activity.state = 0;
	}
}
