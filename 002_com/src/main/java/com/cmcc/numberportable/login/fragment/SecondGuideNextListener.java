package com.cmcc.numberportable.login.fragment;

import android.view.View;

/** The second call-guide page's "next": asks the host (message 6) for the last page. */
class SecondGuideNextListener implements View.OnClickListener {
	private final Fragment5 fragment;

	SecondGuideNextListener(Fragment5 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.guideHandler != null) {
			fragment.guideHandler.obtainMessage(6, 2, 0).sendToTarget();
		}
	}
}
