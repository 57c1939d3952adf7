package com.cmcc.numberportable;

import java.util.TimerTask;

/**
 * The new-message screen's refresh tick (every 100 ms): hands over to the screen's refresh handler.
 */
final class RefreshTimerTask extends TimerTask {
	private final ActivityCreateMessage activity;

	RefreshTimerTask(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only posts a message, so the views are touched on the handler's thread and never on the
		// timer's.
		activity.refreshHandler.sendEmptyMessage(0);
	}
}
