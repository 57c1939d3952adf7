package com.cmcc.numberportable;

import android.view.View;

/** ActivitySerachAndCall's back: closes the screen. */
final class BackClickListener3 implements View.OnClickListener {
	private final ActivitySerachAndCall activity;

	BackClickListener3(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Calls finish directly rather than simulating a Back key press.
		activity.finish();
	}
}
