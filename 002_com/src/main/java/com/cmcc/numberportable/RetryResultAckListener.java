package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * The notice that the repeated sign-in for a timing change failed: the dialog closes, the screen stays as it is.
 */
final class RetryResultAckListener implements DialogInterface.OnClickListener {
	private final ActivityOnOffTimeSetting.RetryResultHandler handler;

	RetryResultAckListener(ActivityOnOffTimeSetting.RetryResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes. ECOPTools.ECOPcounts keeps its value, unlike with the cancel choice.
		dialog.dismiss();
	}
}
