package com.cmcc.numberportable;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button of ActivityApplyVice leaves the screen the way the Back key does.
 */
final class BackClickListener implements View.OnClickListener {
	private final ActivityApplyVice activity;

	BackClickListener(ActivityApplyVice activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A synthetic Back press, so the screen's own onKeyDown decides how it is left.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
