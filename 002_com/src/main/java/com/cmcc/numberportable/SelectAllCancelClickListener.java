package com.cmcc.numberportable;

import android.view.View;

/** ActivityContactGroupAddContact's cancel button: leaves the picker without choosing. */
final class SelectAllCancelClickListener implements View.OnClickListener {
	private final ActivityContactGroupAddContact activity;

	SelectAllCancelClickListener(ActivityContactGroupAddContact activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The screen just closes, and nothing chosen here is kept.
		activity.finish();
	}
}
