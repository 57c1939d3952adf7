package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import com.dorvonor.issac_globaldht_ndk.bean.RespSubphonePool;

/**
 * Takes the number pool that LoadNumbersThread or LoadCachedThread fetched for
 * ActivityFreeExperience: closes the loading dialog, keeps the pool's location name (the cached
 * list shows it again) and hands the answer to the screen.
 */
final class PoolSuccessHandler extends Handler {
	private final ActivityFreeExperience activity;

	PoolSuccessHandler(ActivityFreeExperience activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading thread may answer after the screen has closed. Its dialog and views are then
		// left alone.
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingDialog.dismiss();
		RespSubphonePool pool = (RespSubphonePool) msg.obj;
		// A null pool or name leaves the shown and stored name unchanged. handleResult still
		// receives the pool, even when it is null.
		if (pool != null && pool.getLocationname() != null) {
			activity.locationName.setText(pool.getLocationname());
			activity.prefsEditor.putString("locationName", pool.getLocationname()).commit();
		}
		activity.handleResult(pool);
	}
}
