package com.cmcc.numberportable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The "add to black list" menu of ActivitySMSInterception (R.array.add_black_number_menu): from
 * call records, from messages, from contacts, or typed in.
 */
final class BlackNumberMenuListener implements DialogInterface.OnClickListener {
	private final ActivitySMSInterception activity;

	BlackNumberMenuListener(ActivitySMSInterception activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// white is false here: this menu only adds to the black list.
		openAddScreen(activity, which, false);
		dialog.dismiss();
	}

	/** Items 0, 1 and 2 are add_type 0 (calls), 2 (messages) and 1 (contacts); 3 is typing in. */
	static void openAddScreen(Context context, int which, boolean white) {
		Intent intent;
		if (which == 3) {
			intent = new Intent(context, ActivityAddWhiteOrBlackNumber.class);
			// Typed numbers use number_type 1 for the white list and 2 for the black list.
			intent.putExtra("number_type", white ? 1 : 2);
		} else {
			intent = new Intent(context, ActivityAddWhiteOrBlack.class);
			// Menu positions and add_type differ: 1 maps to 2, 2 to 1, and 0 or any other position
			// to 0.
			intent.putExtra("add_type", which == 1 ? 2 : which == 2 ? 1 : 0);
			intent.putExtra("add_white", white);
		}
		context.startActivity(intent);
	}
}
