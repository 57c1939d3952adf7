package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.ContactSmart;

/** A tapped search result of ActivitySerachAndCall is called. */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivitySerachAndCall activity;

	SearchResultItemClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Contact rows are called by their number. Any other row object goes to callItem whole.
		if (item instanceof ContactSmart) {
			activity.callItem(((ContactSmart) item).getNumber());
		} else {
			activity.callItem(item);
		}
	}
}
