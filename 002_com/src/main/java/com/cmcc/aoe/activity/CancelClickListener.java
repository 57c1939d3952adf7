package com.cmcc.aoe.activity;

import android.view.View;

/** Right button of MessageAlert: closes it. */
class CancelClickListener implements View.OnClickListener {
	private final MessageAlert alert;

	CancelClickListener(MessageAlert alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		// Closes the alert without starting any download.
		alert.finish();
	}
}
