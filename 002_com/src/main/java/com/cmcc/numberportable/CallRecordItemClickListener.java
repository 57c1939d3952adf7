package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

/** A tapped call record of ActivitySerachAndCall's list is called. */
final class CallRecordItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivitySerachAndCall activity;

	CallRecordItemClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.callItem(parent.getItemAtPosition(position));
	}
}
