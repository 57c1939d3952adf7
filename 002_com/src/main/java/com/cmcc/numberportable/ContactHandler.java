package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

/** ActivityBatchContactDel after a deletion (1): the list is shown again with nothing chosen. */
final class ContactHandler extends Handler {
	private final ActivityBatchContactDel activity;

	ContactHandler(ActivityBatchContactDel activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.progressHelper.dismiss();
			activity.batchFragment.selectNone();
			activity.batchFragment.bindingContact();
			// The tag goes back to "false" to match selectNone, so the next choose-all click
			// selects all.
			activity.chooseAllButton.setTag("false");
		}
	}
}
