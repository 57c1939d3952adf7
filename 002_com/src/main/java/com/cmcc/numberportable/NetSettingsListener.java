package com.cmcc.numberportable;

import android.content.DialogInterface;

import com.cmcc.numberportable.utils.NetUtil;

/**
 * ActivityCancleFuhao's no-network dialog, "settings": opens the network settings.
 */
final class NetSettingsListener implements DialogInterface.OnClickListener {
	private final ActivityCancleFuhao activity;

	NetSettingsListener(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Leaves the dialog as it is; only the settings screen opens.
		NetUtil.goToNetSetting(activity);
	}
}
