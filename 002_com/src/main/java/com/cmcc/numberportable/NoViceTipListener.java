package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's notice that there is no vice number to cancel yet: the dialog closes.
 */
final class NoViceTipListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	NoViceTipListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the notice closes; the screen stays open.
		dialog.dismiss();
	}
}
