package com.cmcc.numberportable;

import android.view.View;

/** A long press on ActivitySerachAndCall's "0" key types "+". */
final class ButtonLongClickListener implements View.OnLongClickListener {
	private final ActivitySerachAndCall activity;

	ButtonLongClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.vibrateFeedback();
		activity.insertChar("+");
		// Returning true consumes the press, so the normal click does not also type "0".
		return true;
	}
}
