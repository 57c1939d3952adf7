package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * When ActivityApplyVice's dialog goes away, the screen's request state goes back to idle.
 */
final class ViceDismissListener implements DialogInterface.OnDismissListener {
	private final ActivityApplyVice activity;

	ViceDismissListener(ActivityApplyVice activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Every close of the dialog, cancel included, returns the state to 0, idle.
		activity.state = 0;
	}
}
