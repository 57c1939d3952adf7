package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * ActivityCancleFuhao's delete-records confirmation, "cancel": the dialog closes.
 */
final class DeleteRecordCancelListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	DeleteRecordCancelListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is deleted and "delete_record" is left as it was.
		dialog.dismiss();
	}
}
