package com.cmcc.numberportable;

import android.widget.CompoundButton;

import com.cmcc.numberportable.provider.GuideProvider;

/** ActivitySeting's main-number switch: whether the main number is offered with the vice numbers. */
final class MainNumberSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final ActivitySeting activity;

	MainNumberSwitchListener(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Saved at once on every change; nothing else on the screen is refreshed here.
		GuideProvider.saveMainNumberState(activity, isChecked);
	}
}
