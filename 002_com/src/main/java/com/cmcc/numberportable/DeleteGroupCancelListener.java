package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's delete-group confirmation, "cancel": the dialog closes.
 */
final class DeleteGroupCancelListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	DeleteGroupCancelListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is deleted and "delete_fenzhu" is left as it was.
		dialog.dismiss();
	}
}
