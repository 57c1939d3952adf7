package com.cmcc.numberportable;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The timing switch of ActivityOnOffTimeSetting: on shows the times and days to save; off hides
 * them and turns the timing off on the server.
 */
final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final ActivityOnOffTimeSetting activity;

	SwitchCheckedListener(ActivityOnOffTimeSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Set first, so every path after this sees the new switch state.
		activity.enabled = isChecked;
		if (isChecked) {
			activity.layoutTop.setVisibility(View.VISIBLE);
			activity.layoutCycle.setVisibility(View.VISIBLE);
			// Turning on only shows the fields. Nothing reaches the server until the settings are
			// saved.
			activity.saveCycleButton.setEnabled(true);
		} else {
			// Turning off sends at once: false, together with the current cycle and both times as
			// shown.
			activity.sendSettings(com.cmcc.numberportable.util.SettingUtil.getMainNumber(activity),
					activity.subphoneInfo.subphone, false, activity.cycle,
					activity.openTimeText.getText().toString(), activity.offTimeText.getText().toString());
		}
	}
}
