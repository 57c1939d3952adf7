package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * The "add to white list" menu of ActivitySMSInterception; same items as the black list menu.
 */
final class WhiteNumberMenuListener implements DialogInterface.OnClickListener {
	private final ActivitySMSInterception activity;

	WhiteNumberMenuListener(ActivitySMSInterception activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// true selects the white list; which is the menu item's index, handled as for the black
		// list.
		BlackNumberMenuListener.openAddScreen(activity, which, true);
		dialog.dismiss();
	}
}
