package com.cmcc.numberportable.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.ActivityMain;

/** The guide's last page: opens the main screen as a first, signed-in visit and closes the guide. */
class GotoMainClickListener implements View.OnClickListener {
	private final Fragment3 fragment;

	GotoMainClickListener(Fragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		Intent intent = new Intent(activity, ActivityMain.class);
		intent.putExtra("isFirstTime", true);
		intent.putExtra("logined", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
