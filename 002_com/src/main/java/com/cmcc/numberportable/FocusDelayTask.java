package com.cmcc.numberportable;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Shows the keyboard for the message text once the screen is up.
 */
final class FocusDelayTask extends TimerTask {
	private final ActivityCreateMessage activity;

	FocusDelayTask(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A TimerTask runs on the timer's own thread, but focus and the soft keyboard must be
		// changed on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.messageEdit.requestFocus();
				activity.inputMethodManager.showSoftInput(activity.messageEdit, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
