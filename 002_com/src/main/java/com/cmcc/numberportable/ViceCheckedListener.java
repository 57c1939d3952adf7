package com.cmcc.numberportable;

import android.widget.CompoundButton;

/**
 * A sender row checked by its box becomes the sending number; the box's tag is its CallingID.
 */
final class ViceCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final ActivityCreateMessage activity;

	ViceCheckedListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing, because the box checked next sets the number; a box without a
		// tag is ignored.
		if (isChecked && buttonView.getTag() != null) {
			activity.updateCallingId(buttonView.getTag().toString());
		}
	}
}
