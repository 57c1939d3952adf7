package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/** Message 1: the groups ActivityContactGroupAddContact loaded are shown (FragmentLikeExpandableList). */
final class GroupListHandler extends Handler {
	private final ActivityContactGroupAddContact activity;

	GroupListHandler(ActivityContactGroupAddContact activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Skipped once the screen is finishing, so no fragment is swapped into a closing screen.
		if (msg.what == 1 && !activity.isFinishing()) {
			show(activity, new FragmentLikeExpandableList());
		}
	}

	/** Puts the page in the picker's fragment container. */
	static void show(ActivityContactGroupAddContact activity, Fragment page) {
		// Replaces rather than adds, so contentLayout holds only one page after this.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, page).commit();
	}
}
