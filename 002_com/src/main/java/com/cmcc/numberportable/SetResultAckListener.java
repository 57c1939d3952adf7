package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * The notice that the sign-in for a timing change failed: the dialog closes, the screen stays as it is.
 */
final class SetResultAckListener implements DialogInterface.OnClickListener {
	private final ActivityOnOffTimeSetting.SetResultHandler handler;

	SetResultAckListener(ActivityOnOffTimeSetting.SetResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes. ECOPTools.ECOPcounts keeps its value, unlike with the cancel choice.
		dialog.dismiss();
	}
}
