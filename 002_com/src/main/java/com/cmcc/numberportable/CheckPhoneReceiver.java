package com.cmcc.numberportable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.cmcc.numberportable.util.NetUtil;

/**
 * ActivityCheckPhoneNumber's receiver: when the network comes back the code button is offered again
 * for a full number (unless a countdown runs); "com.sms.authcode" fills in the code it carries.
 */
final class CheckPhoneReceiver extends BroadcastReceiver {
	private final ActivityCheckPhoneNumber activity;

	CheckPhoneReceiver(ActivityCheckPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast received re-checks this, whether it is a network change or the code
		// broadcast.
		String number = activity.viceNameEdit.getText().toString().trim();
		// codeRequestable is false while a countdown runs, so a returning network cannot cut the
		// wait short.
		if (number.length() == 11 && activity.codeRequestable && NetUtil.checkNetStatus(activity)) {
			activity.destPhoneParam = number;
			activity.yesBtn.setEnabled(true);
			activity.yesBtn.setTextColor(Color.parseColor("#ffffff"));
		}
		// Filling in the code triggers the text watcher, which enables the next button for six
		// digits.
		if ("com.sms.authcode".equals(intent.getAction())) {
			activity.checkNumberEdit.setText(intent.getStringExtra("authCode"));
		}
	}
}
