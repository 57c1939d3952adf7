package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's offer to cancel by SMS, "cancel": the dialog closes.
 */
final class SendSmsCancelListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	SendSmsCancelListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the offer. No SMS is sent.
		dialog.dismiss();
	}
}
