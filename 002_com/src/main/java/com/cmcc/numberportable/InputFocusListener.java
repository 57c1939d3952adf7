package com.cmcc.numberportable;

import android.view.View;

/**
 * When the message text takes the focus, the recipients fold into their one-line summary.
 */
final class InputFocusListener implements View.OnFocusChangeListener {
	private final ActivityCreateMessage activity;

	InputFocusListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does not expand the recipients again; only gaining focus folds them.
		if (hasFocus) {
			activity.toggleContactDisplay(false);
		}
	}
}
