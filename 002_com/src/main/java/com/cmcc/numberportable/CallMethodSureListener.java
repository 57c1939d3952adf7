package com.cmcc.numberportable;

import android.view.View;

import com.cmcc.numberportable.provider.GuideProvider;

/**
 * Stores the chosen call method and closes the screen.
 */
final class CallMethodSureListener implements View.OnClickListener {
	private final ActivityChangeCallMethod activity;

	CallMethodSureListener(ActivityChangeCallMethod activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stored before the screen finishes; leaving by the back button stores nothing.
		GuideProvider.saveMainNumberState(activity, activity.mainNumberSelected);
		activity.finish();
	}
}
