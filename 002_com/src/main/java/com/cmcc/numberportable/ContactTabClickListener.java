package com.cmcc.numberportable;

import android.view.View;

/**
 * ActivityContactGroupAddContact's contacts tab: the whole contact list to pick from
 * (RecentTabClickListener: the recent callers, the page's showRecent).
 */
class ContactTabClickListener implements View.OnClickListener {
	private final ActivityContactGroupAddContact activity;
	private final boolean recent;

	ContactTabClickListener(ActivityContactGroupAddContact activity) {
		this(activity, false);
	}

	ContactTabClickListener(ActivityContactGroupAddContact activity, boolean recent) {
		this.activity = activity;
		this.recent = recent;
	}

	@Override
	public void onClick(View v) {
		// Set before the fragment is shown so the fragment can read it; true only for the recent
		// tab.
		activity.selectAllPending = recent;
		GroupListHandler.show(activity, new FragmentGroupAddContact());
	}
}
