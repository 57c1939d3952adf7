package com.cmcc.numberportable;

import android.view.View;

/**
 * Opens or closes the list of numbers to call with.
 */
final class ViceChooseClickListener implements View.OnClickListener {
	private final ActivityCallList activity;

	ViceChooseClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleChooseView();
	}
}
