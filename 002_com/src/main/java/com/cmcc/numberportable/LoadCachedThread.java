package com.cmcc.numberportable;

import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * Fetches the free-experience numbers of the city chosen in the cross-city screen (its location
 * id, the third part of the selection) off the UI thread; the answer goes to successHandler.
 */
final class LoadCachedThread extends Thread {
	private final ActivityFreeExperience activity;
	private final String authCode;

	LoadCachedThread(ActivityFreeExperience activity, String authCode) {
		this.activity = activity;
		this.authCode = authCode;
	}

	@Override
	public void run() {
		// Runs the network call off the UI thread; whatever comes back goes to successHandler as
		// MSG_SUCCESS's obj.
		activity.successHandler.obtainMessage(activity.MSG_SUCCESS,
				GlobalDHTSDK.subphonePool(authCode, activity.extraPart, "standard")).sendToTarget();
	}
}
