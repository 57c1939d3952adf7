package com.cmcc.numberportable;

import android.view.View;

/** Keeps ActivityChooseCallRecord's records: closes the delete confirmation. */
final class DeleteCancelListener implements View.OnClickListener {
	private final ActivityChooseCallRecord activity;

	DeleteCancelListener(ActivityChooseCallRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is deleted and the choice stays as it was.
		activity.confirmDialogHelper.dismissDialog();
	}
}
