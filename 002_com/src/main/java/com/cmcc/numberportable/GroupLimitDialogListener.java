package com.cmcc.numberportable;

import android.content.DialogInterface;

/** Closes ActivityContactGroupAddContact's notice that a group message takes at most 99 receivers. */
final class GroupLimitDialogListener implements DialogInterface.OnClickListener {
	private final ActivityContactGroupAddContact activity;

	GroupLimitDialogListener(ActivityContactGroupAddContact activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes through the activity's helper rather than the dialog passed in; nothing else
		// happens.
		activity.dialogHelper.dismiss();
	}
}
