package com.cmcc.numberportable;

import android.view.View;

/**
 * Leaves the call method screen without storing anything.
 */
final class CallMethodBackListener implements View.OnClickListener {
	private final ActivityChangeCallMethod activity;

	CallMethodBackListener(ActivityChangeCallMethod activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is saved; only CallMethodSureListener writes the choice.
		activity.finish();
	}
}
