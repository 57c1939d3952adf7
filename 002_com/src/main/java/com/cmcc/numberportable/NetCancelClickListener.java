package com.cmcc.numberportable;

import android.content.DialogInterface;

/** ActivitySeting's no-network dialog, "cancel": the dialog closes and no update is made. */
final class NetCancelClickListener implements DialogInterface.OnClickListener {
	private final ActivitySeting activity;

	NetCancelClickListener(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is cleared so the dialog can be shown again on the next no-network check.
		activity.netDialogShown = false;
		dialog.dismiss();
	}
}
