package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's cancel confirmation, "give up": the number waiting for the answer is dropped.
 */
final class CancelAbortListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	CancelAbortListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is sent to the server; only the waiting number is dropped.
		activity.pendingNumber = "";
	}
}
