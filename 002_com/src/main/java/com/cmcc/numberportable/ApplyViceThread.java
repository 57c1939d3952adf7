package com.cmcc.numberportable;

import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

/**
 * Applies for the chosen number as a virtual vice number off the UI thread; the server's result
 * (null when it can't be reached) goes to the screen's resultHandler.
 */
final class ApplyViceThread extends Thread {
	private final ActivityFreeExperience activity;
	private final String number;

	ApplyViceThread(ActivityFreeExperience activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void run() {
		// The server call blocks, so it runs here; the result, possibly null, travels as obj with
		// what 0.
		activity.resultHandler.obtainMessage(0,
				GlobalDHTSDK.subphoneVirApply(SettingUtil.getAuthCode(activity), number)).sendToTarget();
	}
}
