package com.cmcc.numberportable;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * The time picker of ActivityOnOffTimeSetting's power-on time: the chosen time (HH:MM) goes to its
 * row and the settings can be saved again.
 */
final class OpenTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	private final ActivityOnOffTimeSetting activity;

	OpenTimeSetListener(ActivityOnOffTimeSetting activity, int hour, int minute) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Both parts are zero-padded, so 7 and 5 give "07:05", not "7:5".
		ActivityOnOffTimeSetting.applyTimeText(activity, String.format("%02d:%02d", hourOfDay, minute), 0);
		// Any new time makes the settings savable again.
		activity.saveCycleButton.setEnabled(true);
	}
}
