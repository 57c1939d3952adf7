package com.cmcc.numberportable.login.fragment;

import android.widget.CompoundButton;

/**
 * The agreement box of the last guide page: the consent is kept in Fragment3.agreed, and the
 * button into the app is enabled only while it is given.
 */
final class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final Fragment3 fragment;

	AgreeCheckedChangeListener(Fragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Fragment3.agreed = isChecked;
		fragment.gotoMainButton.setEnabled(isChecked);
	}
}
