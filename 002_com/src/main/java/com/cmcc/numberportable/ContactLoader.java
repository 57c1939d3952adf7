package com.cmcc.numberportable;

/**
 * Builds the call list's searchable records from the cached contacts, off the main thread.
 */
final class ContactLoader extends Thread {
	private final ActivityCallList activity;

	ContactLoader(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This runs off the main thread, so buildRecordList must not touch views.
		activity.buildRecordList();
	}
}
