package com.cmcc.numberportable;

import android.content.DialogInterface;

/** Declines ActivityContactGroupRemoveContact's removal: the dialog closes, the members stay. */
final class RemoveCancelListener implements DialogInterface.OnClickListener {
	private final ActivityContactGroupRemoveContact activity;

	RemoveCancelListener(ActivityContactGroupRemoveContact activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes through the activity's helper, not through the dialog passed in.
		activity.alertDialogHelper.dismiss();
	}
}
