package com.cmcc.numberportable;

/** Reads ActivitySerachAndCall's records from the contacts already cached. */
final class CachedContactsLoader extends Thread {
	private final ActivitySerachAndCall activity;

	CachedContactsLoader(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// refreshCallRecords runs on this worker thread, not the UI thread.
		activity.refreshCallRecords();
	}
}
