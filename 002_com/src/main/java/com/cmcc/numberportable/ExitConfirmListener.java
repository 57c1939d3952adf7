package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.content.Intent;

import com.cmcc.numberportable.receiver.EventBroadCastReceiver;

/**
 * Exit confirmed: every screen registered with EventBroadCastReceiver is closed.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final ActivityCallList activity;

	ExitConfirmListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The receiver is called directly with an empty intent rather than through a broadcast, so
		// the screens close at once.
		new EventBroadCastReceiver().onReceive(activity, new Intent());
	}
}
