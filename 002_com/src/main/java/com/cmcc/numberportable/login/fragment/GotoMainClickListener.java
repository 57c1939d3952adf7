package com.cmcc.numberportable.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.numberportable.ActivityMain;
import com.cmcc.numberportable.util.SettingUtil;

/**
 * The button of the last guide page: the guide is done, the main screen opens as a first,
 * signed-in visit, the guide closes and the notification is switched on where the user keeps it.
 */
final class GotoMainClickListener implements View.OnClickListener {
	private final Fragment3 fragment;

	GotoMainClickListener(Fragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		SettingUtil.SaveisClickButtonOfWelcome(activity, false);
		Intent intent = new Intent(activity, ActivityMain.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFirstTime", true);
		bundle.putBoolean("logined", true);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
		if (com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(activity)) {
			activity.sendBroadcast(new Intent("NOTIFICATION_ON"));
		}
	}
}
