package com.cmcc.numberportable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Broadcasts to the call list's dial pad: "com.show.keyboard" shows or hides it (the tab tapped
 * again), "com.mustshow.keyboard" shows it, "com.clear.number" and "com.call.idle.clear.number"
 * clear the typed number.
 */
final class KeyboardReceiver extends BroadcastReceiver {
	private final ActivityCallList activity;

	KeyboardReceiver(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.show.keyboard".equals(action)) {
			// Toggles, so a second "com.show.keyboard" hides the pad again.
			activity.dialLayout.setVisibility(activity.dialLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if ("com.mustshow.keyboard".equals(action)) {
			activity.dialLayout.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(ActivityCallList.searchInput.getText().toString())) {
			activity.resetSearch();
		}
	}
}
