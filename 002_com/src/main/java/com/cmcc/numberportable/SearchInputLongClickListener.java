package com.cmcc.numberportable;

import android.text.TextUtils;
import android.view.View;

import com.cmcc.numberportable.utils.ClipboardUtils;

/**
 * A long press on the number field pastes the number found on the clipboard.
 */
final class SearchInputLongClickListener implements View.OnLongClickListener {
	private final ActivityCallList activity;

	SearchInputLongClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		String number = ClipboardUtils.getClipboardNumber(activity);
		// An empty or missing clipboard number leaves the field unchanged. The press is consumed
		// either way.
		if (!TextUtils.isEmpty(number)) {
			ActivityCallList.setSearchText(number);
		}
		return true;
	}
}
