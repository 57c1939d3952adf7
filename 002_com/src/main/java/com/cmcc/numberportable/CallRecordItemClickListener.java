package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * A tapped call record: on ActivitySerachAndCall it is called, on ActivityChooseCallRecord it is
 * chosen or unchosen (its check box).
 */
final class CallRecordItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivitySerachAndCall activity;

	CallRecordItemClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	CallRecordItemClickListener(ActivityChooseCallRecord activity) {
		// The choose screen is not kept; the null activity marks check-box mode for onItemClick.
		this.activity = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity == null) {
			CheckBox check = (CheckBox) view.findViewById(R.id.cb_thread);
			check.setChecked(!check.isChecked());
			return;
		}
		// The row's item is handed over as it is, whatever its type.
		activity.callItem(parent.getItemAtPosition(position));
	}
}
