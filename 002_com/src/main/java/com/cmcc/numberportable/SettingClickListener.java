package com.cmcc.numberportable;

import android.content.Intent;
import android.view.View;

/**
 * ActivitySeting's rows: the login button verifies the main number, the interception row opens
 * the SMS interception, the cancel row the vice-number cancelling, the shake row the shake-for-a-
 * number screen; the top button closes the settings. The other rows (call advice, number hiding,
 * show messages, voting, favourites) name pages that stand nowhere in the tree and open nothing.
 */
final class SettingClickListener implements View.OnClickListener {
	private final ActivitySeting activity;

	SettingClickListener(ActivitySeting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Rows are told apart by view id. An id not listed here does nothing.
		if (id == R.id.weidenglu) {
			activity.startActivity(new Intent(activity, ActivityCheckPhoneNumber.class));
		} else if (id == R.id.smsi_layout) {
			activity.startActivity(new Intent(activity, ActivitySMSInterception.class));
		} else if (id == R.id.cancel_fuhao) {
			activity.startActivity(new Intent(activity, ActivityCancleFuhao.class));
		} else if (id == R.id.function16) {
			// function16 is the shake row, and it opens NoFuhao.
			activity.startActivity(new Intent(activity, NoFuhao.class));
		} else if (id == R.id.layoutseting) {
			// layoutseting is the top button. It closes the screen instead of opening one.
			activity.finish();
		}
	}
}
