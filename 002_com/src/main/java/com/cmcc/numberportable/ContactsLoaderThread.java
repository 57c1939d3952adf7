package com.cmcc.numberportable;

import com.cmcc.numberportable.helper.ContactCache;

/** Loads the contact cache for ActivitySerachAndCall, then reads its records from it. */
final class ContactsLoaderThread extends Thread {
	private final ActivitySerachAndCall activity;

	ContactsLoaderThread(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new ContactCache().load(activity);
		// The static cursor is set only after the load, and refreshCallRecords reads it, so this
		// order must stay.
		ActivitySerachAndCall.contactCursor = ContactCache.cursor;
		activity.refreshCallRecords();
	}
}
