package com.cmcc.numberportable;

import android.text.TextUtils;

import com.cmcc.numberportable.ui.component.ContactsEditText;
import com.cmcc.numberportable.utils.SmsUtil;

import java.util.ArrayList;

/**
 * Saves the unsent text as a draft for each recipient, addressed through the chosen vice number
 * (12583 + its CallingID) when one is chosen.
 */
final class DraftSaveThread extends Thread {
	private final ActivityCreateMessage activity;
	private final ArrayList<ContactsEditText.MyContact> contacts;
	private final String content;

	DraftSaveThread(ActivityCreateMessage activity, ArrayList<ContactsEditText.MyContact> contacts,
			String content) {
		this.activity = activity;
		// A copy is taken here, so later changes to the recipients do not change what is saved.
		this.contacts = new ArrayList<ContactsEditText.MyContact>(contacts);
		this.content = content;
	}

	@Override
	public void run() {
		// "" (several numbers used before) has no number chosen: the draft goes to the plain address.
		String callingId = TextUtils.isEmpty(activity.callingId) ? "0" : activity.callingId;
		// A failure is only printed; the draft is lost and the screen is not told.
		try {
			SmsUtil.insertSingleMsgToDraft(activity, content, contacts, callingId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
