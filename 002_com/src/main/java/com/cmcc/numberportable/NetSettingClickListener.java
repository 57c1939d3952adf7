package com.cmcc.numberportable;

import android.content.DialogInterface;

import com.cmcc.numberportable.utils.NetUtil;

/** ActivitySeting's no-network dialog, "settings": opens the network settings. */
final class NetSettingClickListener implements DialogInterface.OnClickListener {
	private final ActivitySeting activity;

	NetSettingClickListener(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is neither dismissed nor its flag reset here; only the settings screen opens.
		NetUtil.goToNetSetting(activity);
	}
}
