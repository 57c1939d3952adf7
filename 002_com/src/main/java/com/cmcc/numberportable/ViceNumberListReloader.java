package com.cmcc.numberportable;

import com.cmcc.numberportable.helper.ViceNumberUtil;

/**
 * Reads the vice numbers off the main thread and hands them to the call list.
 */
final class ViceNumberListReloader extends Thread {
	private final ActivityCallList activity;

	ViceNumberListReloader(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The read runs on this thread; applyViceNumberList gets the activity to hand the result
		// to.
		ActivityCallList.applyViceNumberList(activity, ViceNumberUtil.getViceNumbers(activity));
	}
}
