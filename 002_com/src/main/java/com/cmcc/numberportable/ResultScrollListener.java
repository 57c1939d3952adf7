package com.cmcc.numberportable;

import android.widget.AbsListView;

/** Scrolling ActivitySerachAndCall's result list hides the dial pad. */
class ResultScrollListener implements AbsListView.OnScrollListener {
	private final ActivitySerachAndCall activity;

	ResultScrollListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a drag by the finger hides the pad. The isShown check keeps the toggle from opening
		// it again.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && activity.searchLayout.isShown()) {
			activity.toggleSearchLayout();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
