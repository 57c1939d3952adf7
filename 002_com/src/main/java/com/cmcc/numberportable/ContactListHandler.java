package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

/** Reloads the contacts ActivityFuHaoContactList1 shows (posted by the screen or its fragment). */
final class ContactListHandler extends Handler {
	private final ActivityFuHaoContactList1 activity;
	private final FragmentGroupAddContact1 fragment;

	ContactListHandler(ActivityFuHaoContactList1 activity) {
		this.activity = activity;
		this.fragment = null;
	}

	ContactListHandler(FragmentGroupAddContact1 fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Built from the fragment, the host is looked up each time; once it is detached the
		// message is ignored.
		ActivityFuHaoContactList1 host = activity != null ? activity : (ActivityFuHaoContactList1) fragment.getActivity();
		if (host != null) {
			host.loadContacts();
		}
	}
}
