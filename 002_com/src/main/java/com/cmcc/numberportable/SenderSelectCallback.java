package com.cmcc.numberportable;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.provider.GuideProvider;

import java.util.ArrayList;

/**
 * The sender chooser's row: sends from that number. The rows are the numbers offered less the main
 * number when it may not be used in the app, as the chooser lists them.
 */
class SenderSelectCallback implements AlertDialogHelper.ItemCallback {
	private final ActivityCreateMessage activity;
	private final ArrayList<ViceNumberInfo> numbers;
	private final String message;
	private final boolean groupSend;

	SenderSelectCallback(ActivityCreateMessage activity, ArrayList<ViceNumberInfo> numbers, String message,
			boolean groupSend, Object[] contact) {
		this.activity = activity;
		this.numbers = numbers;
		this.message = message;
		this.groupSend = groupSend;
	}

	@Override
	public void onItemSelected(int position) {
		boolean mainUsable = GuideProvider.getMainNumberState(activity);
		// row counts only the listed entries, so it matches the chooser's position. With the main
		// number "0" hidden and numbers [0, 3, 5], position 1 is CallingID 5.
		int row = -1;
		for (ViceNumberInfo number : numbers) {
			if (!number.CallingID.equals("0") || mainUsable) {
				row++;
			}
			if (row == position) {
				activity.sendToCallingId(message,
						number.CallingID.equals("0") ? "" : "12583" + number.CallingID, groupSend);
				return;
			}
		}
	}
}
