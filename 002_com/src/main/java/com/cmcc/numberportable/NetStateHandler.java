package com.cmcc.numberportable;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The answer of ActivitySeting's vice-number update (UpdateViceInfo) or its timeout (6): the timer
 * stops and the loading dialog closes; 1 the numbers were updated (the other screens reload them),
 * anything else the update failed.
 */
final class NetStateHandler extends Handler {
	private final ActivitySeting activity;

	NetStateHandler(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// For every code (success, failure or timeout), the timer stops and the dialog closes
		// first.
		activity.cancelTimer();
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// Kept in a static field, so the latest code outlives this screen.
		ActivitySeting.connectState = msg.what;
		if (msg.what == 1) {
			activity.sendBroadcast(new Intent("ACTION_UPDATE_VICE"));
			activity.sendUpdateVice();
			activity.refreshLoginView();
			Toast.makeText(activity, "副号信息已更新", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, msg.what == 6 ? "更新副号信息超时" : "更新副号信息失败", Toast.LENGTH_SHORT).show();
		}
	}
}
