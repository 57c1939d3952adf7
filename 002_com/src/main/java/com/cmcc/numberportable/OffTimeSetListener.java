package com.cmcc.numberportable;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * The time picker of ActivityOnOffTimeSetting's power-off time: the chosen time (HH:MM) goes to its
 * row and the settings can be saved again.
 */
final class OffTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	private final ActivityOnOffTimeSetting activity;

	OffTimeSetListener(ActivityOnOffTimeSetting activity, int hour, int minute) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// %02d pads both fields, so 7:05 becomes "07:05"; 1 is passed for the power-off row.
		ActivityOnOffTimeSetting.applyTimeText(activity, String.format("%02d:%02d", hourOfDay, minute), 1);
		// Any newly picked time re-enables saving, even one equal to the saved time.
		activity.saveCycleButton.setEnabled(true);
	}
}
