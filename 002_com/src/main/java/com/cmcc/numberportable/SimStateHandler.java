package com.cmcc.numberportable;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.util.SIMSUtil;

/**
 * The card chosen in ActivitySeting's SIM dialog (obj its IMSI, arg1 1 when the choice changed):
 * the card is kept, its name shown, and the vice numbers are updated for it.
 */
final class SimStateHandler extends Handler {
	private final ActivitySeting activity;

	SimStateHandler(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// An unchanged choice does nothing: no save, no broadcast and no update.
		if (msg.arg1 != 1) {
			return;
		}
		SIMSUtil.saveIMSI(activity, (String) msg.obj);
		activity.updateSimName();
		// Other screens learn of the new card through the ACTION_UPDATE_VICE broadcast.
		activity.sendBroadcast(new Intent("ACTION_UPDATE_VICE"));
		activity.startUpdateVice();
	}
}
