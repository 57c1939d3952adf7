package com.cmcc.numberportable;

import android.view.View;

/** A tap on ActivitySerachAndCall's number field brings its dial pad back. */
final class InputClickListener2 implements View.OnClickListener {
	private final ActivitySerachAndCall activity;

	InputClickListener2(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles only when the pad is hidden, because toggling a shown pad would hide it.
		if (!activity.searchLayout.isShown()) {
			activity.toggleSearchLayout();
		}
	}
}
