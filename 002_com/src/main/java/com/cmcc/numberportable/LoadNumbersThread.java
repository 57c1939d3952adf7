package com.cmcc.numberportable;

import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * Fetches the free-experience numbers of the user's own area (area code "0": where the server
 * locates the user) off the UI thread; the answer (null when the server can't be reached) goes to
 * the screen's successHandler.
 */
final class LoadNumbersThread extends Thread {
	private final ActivityFreeExperience activity;
	private final String authCode;

	LoadNumbersThread(ActivityFreeExperience activity, String authCode) {
		this.activity = activity;
		this.authCode = authCode;
	}

	@Override
	public void run() {
		// Sent as MSG_SUCCESS even when the answer is null, so successHandler must check obj for
		// null.
		activity.successHandler.obtainMessage(activity.MSG_SUCCESS,
				GlobalDHTSDK.subphonePool(authCode, "0", "standard")).sendToTarget();
	}
}
