package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The new sign-in (SubPhoneTool) of ActivityFreeExperience when it had none to fetch numbers with
 * (no auth code, or the server asked for a new sign-in): 1001 signed in, the numbers are fetched
 * again; otherwise the loading dialog closes and the no-number panel, with its try-again and
 * apply-by-SMS buttons, takes the list's place.
 */
final class TaskErrorHandler extends Handler {
	private final ActivityFreeExperience activity;

	TaskErrorHandler(ActivityFreeExperience activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message can come in while the screen is closing; its dialog and views are then left
		// alone.
		if (activity.isFinishing()) {
			return;
		}
		// 1001 means the new sign-in worked, so the numbers are fetched again and the panels stay
		// as they are.
		if (msg.what == 1001) {
			activity.loadNumbers();
			return;
		}
		activity.loadingDialog.dismiss();
		activity.numberListView.setVisibility(View.GONE);
		activity.noVicenumberLayout.setVisibility(View.VISIBLE);
	}
}
