package com.cmcc.numberportable;

import android.view.View;

/** Leaves ActivityFuHaoContactList1's selection: nothing stays chosen. */
final class CancelClickListener implements View.OnClickListener {
	private final ActivityFuHaoContactList1 activity;

	CancelClickListener(ActivityFuHaoContactList1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clearing the keys alone leaves the buttons stale; refreshButtons redraws them for the
		// empty selection.
		activity.contactFragment.selectedKeys.clear();
		activity.contactFragment.refreshButtons();
	}
}
