package com.cmcc.numberportable.login.fragment;

import android.view.View;

/** The first call-guide page's "next": asks the host (message 6) for the second page. */
class FirstGuideNextListener implements View.OnClickListener {
	private final Fragment4 fragment;

	FirstGuideNextListener(Fragment4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.guideHandler != null) {
			fragment.guideHandler.obtainMessage(6, 1, 0).sendToTarget();
		}
	}
}
