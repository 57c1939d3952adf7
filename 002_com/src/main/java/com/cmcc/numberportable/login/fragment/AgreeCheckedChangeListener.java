package com.cmcc.numberportable.login.fragment;

import android.widget.CompoundButton;

/** The agreement box of the guide's last page: only an agreed user may go on to the main screen. */
class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final Fragment3 fragment;

	AgreeCheckedChangeListener(Fragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Fragment3.agreed = isChecked;
		fragment.gotoMainButton.setEnabled(isChecked);
	}
}
