package com.cmcc.numberportable;

import android.content.DialogInterface;

/**
 * Exit cancelled: the dialog closes and the call list stays.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Only the dialog closes; the call list screen is left as it is.
	 */
	ExitCancelListener(ActivityCallList activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
