package com.cmcc.numberportable;

import java.util.TimerTask;

/** Fires when ActivitySeting's vice-number update has not answered in time: the handler gets 6. */
final class UpdateViceTimeoutTask extends TimerTask {
	private final ActivitySeting activity;

	UpdateViceTimeoutTask(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This runs on the timer's thread, so it only posts 6 and the handler does the work.
		activity.netHandler.sendEmptyMessage(6);
	}
}
