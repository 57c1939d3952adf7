package com.cmcc.numberportable;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the list's visible range in ActivityCallList and hides the dial pad when the list is
 * scrolled with no number typed.
 */
final class CallListScrollListener implements AbsListView.OnScrollListener {
	private final ActivityCallList activity;

	CallListScrollListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger-driven scroll hides the pad, and only while the search box is empty.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL
				&& TextUtils.isEmpty(ActivityCallList.searchInput.getText().toString())) {
			activity.dialLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored on every scroll so ActivityCallList can read the current visible range.
		activity.firstVisibleItem = firstVisibleItem;
		activity.visibleItemCount = visibleItemCount;
	}
}
