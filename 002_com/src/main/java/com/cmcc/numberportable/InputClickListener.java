package com.cmcc.numberportable;

import android.view.View;

/**
 * A click on the message text closes the sender list.
 */
final class InputClickListener implements View.OnClickListener {
	private final ActivityCreateMessage activity;

	InputClickListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GONE, not INVISIBLE, so the text area takes back the list's space.
		activity.viceListLayout.setVisibility(View.GONE);
	}
}
