package com.cmcc.numberportable;

import android.view.View;

/** Closes ActivityChooseCallRecord's notice that a group message takes at most 100 receivers. */
final class GroupMessageLimitListener implements View.OnClickListener {
	private final ActivityChooseCallRecord activity;

	GroupMessageLimitListener(ActivityChooseCallRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the notice closes; the recipients already chosen stay as they are.
		activity.messageDialogHelper.dismissDialog();
	}
}
