package com.cmcc.numberportable;

import android.view.View;

/**
 * A long press on the delete key clears the typed number.
 */
final class DeleteKeyLongClickListener implements View.OnLongClickListener {
	private final ActivityCallList activity;

	DeleteKeyLongClickListener(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.resetSearch();
		// Returning true consumes the long press, so no click also deletes a single character.
		return true;
	}
}
