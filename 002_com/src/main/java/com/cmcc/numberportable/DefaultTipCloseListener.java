package com.cmcc.numberportable;

import android.view.View;

import com.cmcc.numberportable.data.PrefsUtil;

/**
 * Closes the call list's "set the default card" tip for good.
 */
final class DefaultTipCloseListener implements View.OnClickListener {
	private final ActivityCallList activity;

	DefaultTipCloseListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setDefaultLayout.setVisibility(View.GONE);
		// Saving false keeps the tip hidden on later visits too.
		PrefsUtil.setShowSetDefault(activity, false);
	}
}
