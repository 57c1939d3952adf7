package com.cmcc.numberportable;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/** The number field of ActivityCheckPhoneNumber: a full 11-digit number may ask for a code. */
final class ViceNameTextWatcher implements TextWatcher {
	private final ActivityCheckPhoneNumber activity;

	ViceNameTextWatcher(ActivityCheckPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exactly 11 characters, while a code may be requested, enables the code button; the
		// characters themselves are not checked.
		if (s.length() == 11 && activity.codeRequestable) {
			// destPhoneParam is set only here, so it holds the last full-length number.
			activity.destPhoneParam = s.toString();
			activity.yesBtn.setEnabled(true);
			activity.yesBtn.setTextColor(Color.parseColor("#ffffff"));
		} else {
			activity.yesBtn.setEnabled(false);
			activity.yesBtn.setTextColor(Color.parseColor("#808080"));
			// Leaving 11 characters also disables the next step.
			activity.nextBtn.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
