package com.cmcc.numberportable;

import android.view.View;

/** ActivityContactSetGroup's "new group" row: asks for the new group's name. */
final class NewGroupClickListener implements View.OnClickListener {
	private final ActivityContactSetGroup activity;

	NewGroupClickListener(ActivityContactSetGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GroupHandler handles the name typed there.
		activity.showAddGroupDialog();
	}
}
