package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.ui.component.ContactsEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Puts recipients into the new-message screen's recipient field once its layout is done: 1 the
 * contact the screen was opened for, 2 the contacts handed over, 3 the numbers ticked in the choice
 * dialog of contacts with several numbers (obj: the ticked rows).
 */
final class DelayedShowHandler extends Handler {
	private final ActivityCreateMessage activity;

	DelayedShowHandler(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The check keeps a repeated message from adding the same contact twice, as contains
			// judges it.
			if (!activity.selectedReceivers.contains(activity.pendingContact)) {
				activity.selectedReceivers.add(activity.pendingContact);
			}
			break;
		case 3:
			for (Object row : (ArrayList<?>) msg.obj) {
				HashMap<?, ?> item = (HashMap<?, ?>) row;
				for (ContactsEditText.MyContact contact : activity.addedContacts) {
					// A ticked row matches only a contact with both its name ("main") and its
					// number ("minor").
					if (contact.name.equals(item.get("main")) && contact.number.equals(item.get("minor"))
							&& !activity.selectedReceivers.contains(contact)) {
						activity.selectedReceivers.add(contact);
					}
				}
			}
			break;
		// Nothing is added; the receivers already hold the handed contacts, which are only shown
		// here.
		case 2:
			break;
		default:
			// Unknown messages return before the recipient field is touched.
			return;
		}
		// appendChoosedContacts drops from its list the contacts already shown, so it gets a copy.
		activity.recipientEdit.appendChoosedContacts(
				new ArrayList<ContactsEditText.MyContact>(activity.selectedReceivers));
	}
}
