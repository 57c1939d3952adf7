package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's no-network dialog, "cancel": the dialog closes, nothing is cancelled.
 */
final class NetCancelListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	NetCancelListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; unlike ActivitySeting's cancel, no flag is reset.
		dialog.dismiss();
	}
}
