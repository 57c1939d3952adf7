package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's notice that the SMS could not be read (no permission): the dialog closes.
 */
final class SmsFailDialogListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	SmsFailDialogListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the notice. Nothing is retried.
		dialog.dismiss();
	}
}
