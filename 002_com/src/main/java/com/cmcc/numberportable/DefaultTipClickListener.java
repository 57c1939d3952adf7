package com.cmcc.numberportable;

import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.activity.SettingActivity;

/**
 * The "set" link of the default-card tip opens the settings.
 */
final class DefaultTipClickListener implements View.OnClickListener {
	private final ActivityCallList activity;

	DefaultTipClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tip stays visible; only its close button hides it.
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
}
