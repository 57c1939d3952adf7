package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

/**
 * The menu key's single entry, discard: closes the screen without keeping the message.
 */
final class MenuDeleteCallback implements AdapterView.OnItemClickListener {
	private final ActivityCreateMessage activity;

	MenuDeleteCallback(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupMenu.dismissPopupWindow();
		// Cleared so the finishing screen holds no popup; the message text is saved nowhere.
		activity.popupMenu = null;
		activity.finish();
	}
}
