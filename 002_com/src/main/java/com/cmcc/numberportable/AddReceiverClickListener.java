package com.cmcc.numberportable;

import android.view.View;

/**
 * The row offered when the search finds no contact: the typed number becomes a recipient.
 */
final class AddReceiverClickListener implements View.OnClickListener {
	private final ActivityCreateMessage.ContactSearchTask task;

	AddReceiverClickListener(ActivityCreateMessage.ContactSearchTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// Assumes the clicked row lives in an ActivityCreateMessage; any other context throws
		// ClassCastException.
		ActivityCreateMessage activity = (ActivityCreateMessage) v.getContext();
		activity.recipientEdit.changeTextToSpan();
		// The offer row is hidden once the typed number has become a recipient span.
		activity.receiverLayout.setVisibility(View.GONE);
	}
}
