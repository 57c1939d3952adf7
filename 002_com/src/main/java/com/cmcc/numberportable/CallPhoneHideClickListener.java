package com.cmcc.numberportable;

import android.view.View;

/** The bar shown while ActivitySerachAndCall's dial pad is hidden: brings the dial pad back. */
final class CallPhoneHideClickListener implements View.OnClickListener {
	private final ActivitySerachAndCall activity;

	CallPhoneHideClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reuses the toggle; this bar is shown only while the pad is hidden, so it brings the pad
		// back.
		activity.toggleSearchLayout();
	}
}
