package com.cmcc.numberportable;

import android.view.View;

/**
 * A long press on the dial pad's 0 key types "+".
 */
final class ZeroKeyLongClickListener implements View.OnLongClickListener {
	private final ActivityCallList activity;

	ZeroKeyLongClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.vibrateFeedback();
		activity.insertText("+");
		// Returning true consumes the press, so the normal click does not also type "0".
		return true;
	}
}
