package com.cmcc.numberportable;

import android.view.View;
import android.widget.ScrollView;

/**
 * When the advice input gains focus, ActivityGiveAdvice scrolls to its latest message.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
	private final ActivityGiveAdvice activity;

	FocusChangeListener(ActivityGiveAdvice activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when focus is gained; losing it leaves the scroll position where it is.
		if (hasFocus) {
			((ScrollView) activity.findViewById(R.id.scrollview)).fullScroll(View.FOCUS_DOWN);
		}
	}
}
