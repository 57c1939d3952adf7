package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Keeps the new-message screen's recipient count up to date while the recipients are edited: shown
 * ("N人") once they wrap onto more than one line, as a tap on the summary shows it.
 */
final class RefreshHandler extends Handler {
	private final ActivityCreateMessage activity;

	RefreshHandler(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ticks come every 100 ms, even while the field is missing or hidden. Then nothing
		// changes.
		if (activity.recipientEdit == null || !activity.recipientEdit.isShown()) {
			return;
		}
		// A single line needs no count. Five recipients over two lines show "5人".
		if (activity.recipientEdit.getLineCount() > 1) {
			activity.personCountView.setVisibility(View.VISIBLE);
			activity.personCountView.setText(activity.recipientEdit.getChoosedContacts().size() + "人");
		} else {
			activity.personCountView.setVisibility(View.GONE);
		}
	}
}
