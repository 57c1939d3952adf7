package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

/** A tapped group of ActivityContactSetGroup is checked or unchecked. */
final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityContactSetGroup activity;

	GroupItemClickListener(ActivityContactSetGroup activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flips the row's flag by list position, so the array must be as long as the list.
		activity.checkedStates[position] = !activity.checkedStates[position];
		activity.adapter.notifyDataSetChanged();
	}
}
