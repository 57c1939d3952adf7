package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's offer to call the service line, "cancel": the dialog closes.
 */
final class CallCancelListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	CallCancelListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; no dialer is opened, unlike CallListener.
		dialog.dismiss();
	}
}
