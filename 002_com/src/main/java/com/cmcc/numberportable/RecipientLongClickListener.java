package com.cmcc.numberportable;

import android.view.View;

/**
 * A long press on send asks which number to send from before sending.
 */
final class RecipientLongClickListener implements View.OnLongClickListener {
	private final ActivityCreateMessage activity;

	RecipientLongClickListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// Typed text is made into chips first, so a number still being typed counts as a
		// recipient.
		activity.recipientEdit.changeTextToSpan();
		String message = activity.messageEdit.getText().toString();
		// Nothing is sent without text and at least one recipient. The press is consumed either
		// way.
		if (message.length() > 0 && activity.recipientEdit.getChoosedContacts().size() > 0) {
			activity.sendMessage(message, true);
		}
		return true;
	}
}
