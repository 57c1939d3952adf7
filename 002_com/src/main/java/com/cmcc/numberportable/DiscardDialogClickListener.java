package com.cmcc.numberportable;

import android.view.View;

/**
 * The discard question's buttons: yes closes the screen without keeping the message, no stays.
 */
final class DiscardDialogClickListener implements View.OnClickListener {
	private final ActivityCreateMessage activity;

	DiscardDialogClickListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the positive button finishes; a null view or any other button does nothing here.
		if (v != null && v.getId() == android.R.id.button1) {
			activity.finish();
		}
	}
}
