package com.cmcc.numberportable;

import android.view.View;

/** The empty group's button in FragmentGroupAddContact1: adds members, as the title bar's add. */
final class AddContactClickListener implements View.OnClickListener {
	private final FragmentGroupAddContact1 fragment;

	AddContactClickListener(FragmentGroupAddContact1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// groupId is the static group id held by FragmentGroupAddContact1, the same id the title
		// bar's add uses.
		AddClickListener.open(fragment.getActivity(), FragmentGroupAddContact1.groupId);
	}
}
