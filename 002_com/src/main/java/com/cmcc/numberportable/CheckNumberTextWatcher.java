package com.cmcc.numberportable;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/** The code field of ActivityCheckPhoneNumber: six digits may be verified while attempts remain. */
final class CheckNumberTextWatcher implements TextWatcher {
	private final ActivityCheckPhoneNumber activity;

	CheckNumberTextWatcher(ActivityCheckPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only exactly six characters with attempts left enable the button; the white text is set
		// only here, and disabling leaves the color as it is.
		if (s.length() == 6 && ActivityCheckPhoneNumber.remainingAttempts > 0) {
			activity.nextBtn.setEnabled(true);
			activity.nextBtn.setTextColor(Color.parseColor("#ffffff"));
		} else {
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
