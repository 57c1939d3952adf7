package com.cmcc.numberportable;

import android.view.View;
import android.widget.TextView;

import com.cmcc.numberportable.contactutil.BaseFragment;

/** ActivityContactGroupRemoveContact's select-all: chooses all the group's members, or none again. */
final class SelectAllListener implements View.OnClickListener {
	private final ActivityContactGroupRemoveContact activity;

	SelectAllListener(ActivityContactGroupRemoveContact activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseFragment page = (BaseFragment) activity.getCurrentFragment();
		// true means all members are chosen now, so this tap clears them.
		boolean all = page.handleBackPressed();
		if (all) {
			page.onFragmentDestroy();
		} else {
			page.onFragmentStop();
		}
		((TextView) v).setText(all ? "全选" : "取消全选");
	}
}
