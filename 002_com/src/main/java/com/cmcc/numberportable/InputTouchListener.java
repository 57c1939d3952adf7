package com.cmcc.numberportable;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the message text closes the sender list; the touch goes on to the field.
 */
final class InputTouchListener implements View.OnTouchListener {
	private final ActivityCreateMessage activity;

	InputTouchListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on the initial press, so one gesture hides the list once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.viceListLayout.setVisibility(View.GONE);
		}
		// Returning false lets the field still receive the touch for focus and the cursor.
		return false;
	}
}
