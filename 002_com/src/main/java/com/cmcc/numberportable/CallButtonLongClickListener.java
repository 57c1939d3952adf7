package com.cmcc.numberportable;

import android.view.View;

/** A long press on ActivitySerachAndCall's delete key (button14) clears the typed number. */
final class CallButtonLongClickListener implements View.OnLongClickListener {
	private final ActivitySerachAndCall activity;

	CallButtonLongClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.numberInput.setText("");
		// Consumed, so the delete key's click does not also fire after clearing.
		return true;
	}
}
