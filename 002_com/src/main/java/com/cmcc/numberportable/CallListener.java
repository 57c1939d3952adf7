package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * ActivityCancleFuhao's offer to call the service line (the server asked for it, result 1018): the dialer opens with 10086.
 */
final class CallListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	CallListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")));
	}
}
