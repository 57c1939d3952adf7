package com.cmcc.numberportable;

import android.view.View;

/**
 * The tab buttons of ActivityContactGroupRemoveContact (contacts, groups, recent): the screen has
 * one page, the group's members, which each tab shows afresh.
 */
class ContactButtonListener implements View.OnClickListener {
	private final ActivityContactGroupRemoveContact activity;

	ContactButtonListener(ActivityContactGroupRemoveContact activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every tab puts a new members fragment in contentLayout, so each click rebuilds the same
		// page.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.contentLayout, new FragmentGroupAddContact()).commit();
	}
}
