package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's offer to cancel by SMS, "send": the cancel SMS goes to 12583.
 */
final class SendSmsListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	SendSmsListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only forwards the choice. The sending is done by the activity's method.
		activity.sendCancelSms();
	}
}
