package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * ActivityFreeExperience's dismissListener2: when its dialog closes, the other screens are told to
 * reload the vice numbers (the broadcast of a successful application) and the screen closes.
 */
final class UpdateDismissListener implements DialogInterface.OnDismissListener {
	private final ActivityFreeExperience activity;

	UpdateDismissListener(ActivityFreeExperience activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any close of the dialog sends the reload broadcast before this screen finishes.
		activity.sendBroadcast(new Intent("ACTION_UPDATE_VICE"));
		activity.finish();
	}
}
