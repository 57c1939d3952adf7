package com.cmcc.numberportable;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the recipient field turns the typed number into a recipient.
 */
final class ContactKeyListener implements View.OnKeyListener {
	private final ActivityCreateMessage activity;

	ContactKeyListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down converts, so one press does not convert twice; that event is consumed.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.recipientEdit.changeTextToSpan();
			return true;
		}
		return false;
	}
}
