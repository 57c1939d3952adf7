package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row calls (or writes to) its number with the number chosen in the title (副号N/主号).
 */
final class CallItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityCallList activity;

	CallItemClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The title text (e.g. "副号1" or "主号") is passed as read, so the click follows whatever the
		// title shows at that moment.
		activity.handleItemClick(parent.getItemAtPosition(position), activity.viceStateText.getText().toString());
	}
}
