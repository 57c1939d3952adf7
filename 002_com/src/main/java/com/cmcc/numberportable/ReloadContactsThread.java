package com.cmcc.numberportable;

import com.cmcc.numberportable.helper.ContactCache;

/**
 * Loads the contact cache again and builds the call list's searchable records from it.
 */
final class ReloadContactsThread extends Thread {
	private final ActivityCallList activity;

	ReloadContactsThread(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new ContactCache().load(activity);
		// The cursor is shared statically. A failed load leaves it null and the record list is not
		// built.
		ActivityCallList.contactCursor = ContactCache.cursor;
		if (ActivityCallList.contactCursor != null) {
			activity.buildRecordList();
		}
	}
}
