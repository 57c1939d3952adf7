package com.cmcc.numberportable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.numberportable.fragment.InterceptCallFragment;

/**
 * "com.refresh.intercept.phone": a call was intercepted, so ActivitySMSInterception reloads its
 * intercepted calls.
 */
final class InterceptRefreshReceiver extends BroadcastReceiver {
	private final ActivitySMSInterception activity;

	InterceptRefreshReceiver(ActivitySMSInterception activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The calls page may not exist yet, and then there is nothing to reload; its pause hook
		// does the reloading.
		if (activity.fragments[1] != null) {
			((InterceptCallFragment) activity.fragments[1]).onFragmentPause();
		}
	}
}
