package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.ContactSmart;

/** A long press on a search result of ActivitySerachAndCall offers to save its number to a contact. */
final class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ActivitySerachAndCall activity;

	ResultItemLongClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Only contact rows have a number to save. Other rows return false, leaving the press
		// unconsumed.
		if (item instanceof ContactSmart) {
			activity.openAddContact(((ContactSmart) item).getNumber());
			return true;
		}
		return false;
	}
}
