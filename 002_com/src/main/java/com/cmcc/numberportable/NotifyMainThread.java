package com.cmcc.numberportable;

import android.content.Intent;

/** Tells the main screen, once FragmentGroupAddContact1 has brought it up, that the groups changed. */
final class NotifyMainThread extends Thread {
	private final FragmentGroupAddContact1 fragment;

	NotifyMainThread(FragmentGroupAddContact1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Sent from a worker thread; sendBroadcast does not need the UI thread.
		fragment.context.sendBroadcast(new Intent("UPDATE_VICE"));
	}
}
