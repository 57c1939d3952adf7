package com.cmcc.numberportable;

import com.cmcc.numberportable.provider.ContactInfoProvider;

/**
 * Removes the contacts chosen on ActivityBatchContactDel from the phone, reloads the contact cache
 * and tells the screen (message 1).
 */
final class DeleteContactsThread extends Thread {
	private final ActivityBatchContactDel activity;

	DeleteContactsThread(ActivityBatchContactDel activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String contactIds = activity.batchFragment.getSelectedContactIDs();
		// With nothing chosen nothing is removed, but the cache is still reloaded and the screen
		// told, so its progress dialog closes either way.
		if (contactIds.length() >= 1) {
			ContactInfoProvider.removeAllContact(activity, ContactInfoProvider.getRawContactId(activity, contactIds));
		}
		activity.batchFragment.ContactRefresh();
		activity.handler.sendEmptyMessage(1);
	}
}
