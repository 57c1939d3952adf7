package com.cmcc.numberportable;

import com.cmcc.numberportable.ui.component.ContactsEditText;
import com.cmcc.numberportable.utils.SmsUtil;

import java.util.ArrayList;

/**
 * Sends the text to every recipient from the given number (prefix "12583" + CallingID, "" for the
 * main number): each message is written to the sent box and sent; a group send files them under
 * one group thread. Then the conversation opens and the new-message screen closes.
 */
final class SendThread extends Thread {
	private final ActivityCreateMessage activity;
	private final String callingId;
	private final String message;
	private final boolean isGroup;

	SendThread(ActivityCreateMessage activity, String callingId, String message, boolean isGroup) {
		this.activity = activity;
		this.callingId = callingId;
		this.message = message;
		this.isGroup = isGroup;
	}

	@Override
	public void run() {
		ArrayList<ContactsEditText.MyContact> recipients = activity.recipientEdit.getChoosedContacts();
		try {
			SmsUtil.insertSingleMsg(activity, callingId, 0, message,
					new ArrayList<ContactsEditText.MyContact>(recipients), isGroup);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The group thread is the one of the addresses sent to: prefix + number.
				activity.openThread(callingId);
				activity.finish();
			}
		});
	}
}
