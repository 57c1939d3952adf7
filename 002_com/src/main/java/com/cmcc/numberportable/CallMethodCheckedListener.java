package com.cmcc.numberportable;

import android.widget.RadioGroup;

/**
 * Follows the chosen call method: main or vice number, its picture, and the confirm button.
 */
final class CallMethodCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final ActivityChangeCallMethod activity;

	CallMethodCheckedListener(ActivityChangeCallMethod activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than main_number means the vice number; nothing is stored until
		// confirm.
		activity.mainNumberSelected = checkedId == R.id.main_number;
		activity.callImage.setBackgroundDrawable(activity.mainNumberSelected
				? activity.mainDrawable : activity.viceDrawable);
		activity.enableSureIfChecked(checkedId);
	}
}
