package com.cmcc.numberportable;

import android.view.View;

/** ActivityContactGroupAddContact's groups tab: loads the groups and their contacts (then GroupListHandler shows them). */
final class GroupTabClickListener implements View.OnClickListener {
	private final ActivityContactGroupAddContact activity;

	GroupTabClickListener(ActivityContactGroupAddContact activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity does the loading; GroupListHandler's message 1 then shows the groups page.
		activity.loadGroupTabs();
	}
}
