package com.cmcc.numberportable;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;

/**
 * Searches the call list as the number is typed. The text is queued for the search tasks; a key
 * typed more than 100 ms after the last one searches at once, quicker keys wait 100 ms on a timer
 * so a burst searches once. An emptied field shows the call records again.
 */
final class SearchTextWatcher implements TextWatcher {
	private final ActivityCallList activity;

	SearchTextWatcher(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Stamped before each edit. Together with lastResumeTime from the previous edit's end, it
		// gives the gap between keys.
		activity.lastPauseTime = System.currentTimeMillis();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		if (text.length() > 0) {
			if (ActivityCallList.searchReset) {
				ActivityCallList.searchReset = false;
				// Only the first character typed into an empty field slides the search bar out.
				ActivityCallList.slideOutSearchBar();
			}
			activity.deleteIcon.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.edt_delete_word).setVisibility(View.VISIBLE);
			activity.searchHintText.setVisibility(View.GONE);
			activity.searchText = text;
			activity.previousSearchLength = text.length();
			// run() is called directly, so the text is queued now, on this thread.
			activity.new QueueInsertTask(text).run();
			// Suppose the last edit ended at 1000 ms. An edit starting at 1150 gives a gap of 150
			// and searches at once. One starting at 1060 waits on the timer.
			long gap = Math.abs(activity.lastPauseTime - activity.lastResumeTime);
			if (gap > 100) {
				ActivityCallList.searchFor(activity, text, text.length());
			} else {
				// Only one timer is pending at a time, so an earlier waiting search is dropped.
				if (activity.timer != null) {
					activity.timer.cancel();
				}
				activity.timer = new Timer();
				activity.timer.schedule(activity.new SearchTimerTask(), 100);
			}
		} else {
			activity.searchText = "";
			// a search still waiting on the timer or in the queue is for the old text
			if (activity.timer != null) {
				activity.timer.cancel();
			}
			activity.searchQueue.clear();
			activity.previousSearchLength = 0;
			activity.lastSearchLength = 0;
			activity.searchHintText.setVisibility(View.VISIBLE);
			// results of searches still running must not replace the call records
			ActivityCallList.searchSequence++;
			ActivityCallList.searchReset = true;
			// The empty field goes back to the main-number call records.
			activity.mode = ActivityCallList.MAINNUMBER;
			activity.handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.lastResumeTime = System.currentTimeMillis();
	}
}
