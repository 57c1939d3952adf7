package com.cmcc.numberportable;

import java.util.TimerTask;

/** One second of ActivityCheckPhoneNumber's wait before a new code may be asked for. */
final class CheckPhoneCountdownTask extends TimerTask {
	private final ActivityCheckPhoneNumber activity;

	CheckPhoneCountdownTask(ActivityCheckPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This runs on the Timer's thread; the view changes go through the handler so they happen
		// on the main thread.
		activity.countdownSeconds--;
		activity.handler.obtainMessage(0, activity.countdownSeconds).sendToTarget();
	}
}
