package com.cmcc.numberportable.login.fragment;

import android.view.View;

/** The last call-guide page's "say again": asks the host (message 6) for the first page. */
class SayAgainClickListener implements View.OnClickListener {
	private final Fragment6 fragment;

	SayAgainClickListener(Fragment6 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.guideHandler != null) {
			fragment.guideHandler.obtainMessage(6, 0, 0).sendToTarget();
		}
	}
}
