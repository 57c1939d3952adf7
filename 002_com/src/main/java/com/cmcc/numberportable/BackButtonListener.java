package com.cmcc.numberportable;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it is given when its back button is clicked.
 */
final class BackButtonListener implements View.OnClickListener {
	private final Activity activity;

	BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes the activity given, not whatever owns the clicked view.
		activity.finish();
	}
}
