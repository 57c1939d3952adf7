package com.cmcc.numberportable;

import android.content.DialogInterface;

import com.cmcc.numberportable.utils.ECOPTools;

/**
 * "Cancel" on the retry offer: the retries start counting from zero again.
 */
final class RetryResultCancelListener implements DialogInterface.OnClickListener {
	private final ActivityOnOffTimeSetting.RetryResultHandler handler;

	RetryResultCancelListener(ActivityOnOffTimeSetting.RetryResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This static counter is shared with the SetResult listeners. Resetting it starts a fresh
		// retry series.
		ECOPTools.ECOPcounts = 0;
	}
}
