package com.cmcc.numberportable;

import android.content.Intent;
import android.view.View;

/**
 * The confirm button of ActivityApplyVice opens the number choice with the "apply" origin; that
 * screen finishes ActivityApplyVice.instance when it goes back.
 */
final class ConfirmClickListener implements View.OnClickListener {
	private final ActivityApplyVice activity;

	ConfirmClickListener(ActivityApplyVice activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivityFreeExperience.class);
		// "apply" tells ActivityFreeExperience its origin; this screen stays open until that
		// screen finishes it.
		intent.putExtra("from", "apply");
		activity.startActivity(intent);
	}
}
