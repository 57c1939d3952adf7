package com.cmcc.numberportable;

import android.content.Intent;
import android.view.View;

/**
 * The empty "ungrouped" list's button in FragmentGroupAddContact1: opens the main number's group,
 * whose members can be moved out from there.
 */
final class MoveOutClickListener implements View.OnClickListener {
	private final FragmentGroupAddContact1 fragment;

	MoveOutClickListener(FragmentGroupAddContact1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ActivityFuHaoContactList1.class);
		// Calling id "0" selects the main number; unlike a tap on a list row, no count or contact
		// list is passed.
		intent.putExtra("fuhaoCallingId", "0");
		intent.putExtra("titleName", "主号");
		fragment.startActivity(intent);
	}
}
