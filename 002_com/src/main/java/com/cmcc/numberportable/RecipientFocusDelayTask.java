package com.cmcc.numberportable;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * For a forwarded message: puts the focus and the keyboard on the recipient field once the screen is up.
 */
final class RecipientFocusDelayTask extends TimerTask {
	private final ActivityCreateMessage activity;

	RecipientFocusDelayTask(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The TimerTask runs on the timer's thread, but focus and the keyboard must be set on the
		// UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.recipientEdit.requestFocus();
				// SHOW_IMPLICIT makes this an implicit keyboard request, not a forced one.
				activity.inputMethodManager.showSoftInput(activity.recipientEdit, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
