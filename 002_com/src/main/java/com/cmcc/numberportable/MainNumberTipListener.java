package com.cmcc.numberportable;

import android.view.View;

import com.cmcc.numberportable.provider.GuideProvider;

/**
 * "我知道了" on the main-number tip: the tip is not shown again.
 */
final class MainNumberTipListener implements View.OnClickListener {
	private final ActivityCallList activity;

	MainNumberTipListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Saved before the null check, so the tip stays off even when no dialog is held.
		GuideProvider.saveCallDailogState(activity, true);
		if (activity.defaultDialog != null) {
			activity.defaultDialog.dismiss();
		}
	}
}
