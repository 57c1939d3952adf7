package com.cmcc.numberportable;

import android.content.DialogInterface;

import com.cmcc.numberportable.fragment.SpamMessageFragment;

/**
 * Confirms "clear all spam messages" on ActivitySMSInterception: the intercepted messages are
 * deleted and the clear button dimmed.
 */
final class ClearSpamConfirmListener implements DialogInterface.OnClickListener {
	private final ActivitySMSInterception activity;

	ClearSpamConfirmListener(ActivitySMSInterception activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((SpamMessageFragment) activity.fragments[0]).clearAllSms();
		// Alpha 127 of 255 dims the button to about half, as there is nothing left to clear.
		activity.selectionButton.getBackground().setAlpha(127);
		activity.selectionButton.setTextColor(activity.getResources().getColor(R.color.white_alpha));
		dialog.dismiss();
	}
}
