package com.cmcc.numberportable;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the list hides the dial pad while no number is typed.
 */
final class CallListTouchListener implements View.OnTouchListener {
	private final ActivityCallList activity;

	CallListTouchListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touch-down acts; moves and lifts are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& TextUtils.isEmpty(ActivityCallList.searchInput.getText().toString())) {
			activity.dialLayout.setVisibility(View.GONE);
		}
		// Returns false so the list still receives the touch and scrolls as usual.
		return false;
	}
}
