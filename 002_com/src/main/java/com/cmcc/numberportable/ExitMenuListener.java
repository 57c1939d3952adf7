package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

/**
 * The menu key's single entry, exit: asks before leaving.
 */
final class ExitMenuListener implements AdapterView.OnItemClickListener {
	private final ActivityCallList activity;

	ExitMenuListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupMenu.dismissPopupWindow();
		// This menu flag is static on ActivityContactList; it is reset here to match the popup
		// just dismissed.
		ActivityContactList.isMenuShowing = false;
		activity.showExitDialog();
	}
}
