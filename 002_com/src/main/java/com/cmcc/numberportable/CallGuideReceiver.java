package com.cmcc.numberportable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "showCallPhoneGuide" (sent after a first call): ActivitySerachAndCall shows its call guide. */
final class CallGuideReceiver extends BroadcastReceiver {
	private final ActivitySerachAndCall activity;

	CallGuideReceiver(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the flag is set; nothing is drawn from the receiver itself.
		activity.guideShown = true;
	}
}
