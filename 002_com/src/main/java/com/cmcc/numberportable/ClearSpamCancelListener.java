package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * Cancels "clear all spam messages" on ActivitySMSInterception.
 */
final class ClearSpamCancelListener implements DialogInterface.OnClickListener {
	private final ActivitySMSInterception activity;

	ClearSpamCancelListener(ActivitySMSInterception activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the messages and the clear button stay as they were.
		dialog.dismiss();
	}
}
