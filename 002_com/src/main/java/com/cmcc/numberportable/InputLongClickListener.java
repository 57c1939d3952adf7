package com.cmcc.numberportable;

import android.view.View;

/** A long press on ActivitySerachAndCall's number field pastes the clipboard's text into it. */
final class InputLongClickListener implements View.OnLongClickListener {
	private final ActivitySerachAndCall activity;

	InputLongClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		CharSequence text = activity.clipboard.getText();
		if (text != null) {
			// Keeps only digits, *, # and +, e.g. "+86 (10) 123-4" becomes "+86101234".
			activity.numberInput.setText(text.toString().replaceAll("[^0-9*#+]", ""));
			activity.numberInput.setSelection(activity.numberInput.getText().length());
		}
		// Always consumes the long press, even when the clipboard is empty.
		return true;
	}
}
