package com.cmcc.aoe.activity;

import android.content.Intent;
import android.view.View;

/** Left button of MessageAlert: downloads the file the intent names and reports it. */
class ConfirmClickListener implements View.OnClickListener {
	private final MessageAlert alert;
	private final Intent intent;

	ConfirmClickListener(MessageAlert alert, Intent intent) {
		this.alert = alert;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		// The intent is the one the alert was opened with, and it names the file to fetch.
		MessageAlert.startDownload(alert, intent);
	}
}
