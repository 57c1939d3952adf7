package com.cmcc.numberportable;

import android.view.View;

/**
 * The recipient field shows the recipients as chips while it has the focus, and folds them into the
 * one-line summary when it loses it.
 */
final class RecipientFocusListener implements View.OnFocusChangeListener {
	private final ActivityCreateMessage activity;

	RecipientFocusListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs both on gaining and on losing focus. hasFocus true shows chips, false shows the
		// summary.
		activity.toggleContactDisplay(hasFocus);
	}
}
