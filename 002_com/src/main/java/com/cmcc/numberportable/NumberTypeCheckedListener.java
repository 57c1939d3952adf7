package com.cmcc.numberportable;

import android.widget.RadioGroup;

/**
 * The 副号/主号 radio buttons: the call list shows the vice numbers' records ("-3") or the main
 * number's ("0") and loads them again.
 */
final class NumberTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final ActivityCallList activity;

	NumberTypeCheckedListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any button other than main_number means the vice numbers, "-3".
		activity.defaultSimId = checkedId == R.id.main_number ? "0" : "-3";
		// A new loader thread starts on each change; the id is set before it starts.
		activity.new CallRecordLoader().start();
	}
}
