package com.cmcc.numberportable;

import java.util.TimerTask;

/** Ends a verification that had no answer in time: stops its thread and tells the screen (7). */
final class VerifyTimeoutTask extends TimerTask {
	private final ActivityCheckPhoneNumber.VerifyThread thread;

	VerifyTimeoutTask(ActivityCheckPhoneNumber.VerifyThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// The verify thread is interrupted first, then the screen gets 7 from the timer thread.
		thread.interrupt();
		thread.activity().handler.sendEmptyMessage(7);
	}
}
