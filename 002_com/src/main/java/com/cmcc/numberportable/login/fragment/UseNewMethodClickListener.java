package com.cmcc.numberportable.login.fragment;

import android.view.View;

/** The last call-guide page's "use the new way": asks the host (message 7) to close the guide. */
class UseNewMethodClickListener implements View.OnClickListener {
	private final Fragment6 fragment;

	UseNewMethodClickListener(Fragment6 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.guideHandler != null) {
			fragment.guideHandler.sendEmptyMessage(7);
		}
	}
}
