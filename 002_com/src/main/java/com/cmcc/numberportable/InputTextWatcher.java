package com.cmcc.numberportable;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ActivitySerachAndCall's number field: each change queues the text as the newest keyword and
 * starts a search; an empty field clears the results.
 */
final class InputTextWatcher implements TextWatcher {
	private final ActivitySerachAndCall activity;

	InputTextWatcher(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		// Time and keyword are recorded before the empty check, so clearing the field also counts
		// as the latest input.
		activity.lastInputTime = System.currentTimeMillis();
		activity.searchKeyword = key;
		if (key.length() == 0) {
			activity.lastInputLength = 0;
			activity.lastResultCount = 0;
			activity.resultList.setAdapter(null);
			return;
		}
		// run() pushes the keyword synchronously, before the search starts, rather than on another
		// thread.
		activity.new KeywordQueuePusher(key).run();
		activity.onSearchTextChanged(key, key.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
