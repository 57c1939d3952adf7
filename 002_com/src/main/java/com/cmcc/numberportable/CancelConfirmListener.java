package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's cancel confirmation, "OK": the number is cancelled on the server.
 */
final class CancelConfirmListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;
	private final String number;

	CancelConfirmListener(ActivityCancleFuhao activity, String number) {
		this.activity = activity;
		// Fixed when the dialog is built; later changes on the screen do not change which number
		// is cancelled.
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelViceNumber(number);
	}
}
