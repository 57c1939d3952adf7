package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * A tap on a row of ActivityAddWhiteOrBlack ticks or unticks the row's check box; the adapter's
 * check listener keeps the selection.
 */
final class NumberListItemOnItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityAddWhiteOrBlack activity;

	NumberListItemOnItemClickListener(ActivityAddWhiteOrBlack activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Add type 0 rows use recordCheck; every other type uses checkbox.
		CheckBox checkBox = (CheckBox) view.findViewById(activity.addType == 0 ? R.id.recordCheck : R.id.checkbox);
		// toggle fires the box's own listener, which keeps the selection.
		checkBox.toggle();
	}
}
