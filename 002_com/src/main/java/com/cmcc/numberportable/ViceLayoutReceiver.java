package com.cmcc.numberportable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "SHWO_VICE_LAYOUT" (ActivityCancleFuhao has nothing left to clean up): ActivitySeting redraws
 * its header and the cancel entry.
 */
final class ViceLayoutReceiver extends BroadcastReceiver {
	private final ActivitySeting activity;

	ViceLayoutReceiver(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's content is not read; any delivery of the action just triggers the redraw.
		activity.refreshLoginView();
	}
}
