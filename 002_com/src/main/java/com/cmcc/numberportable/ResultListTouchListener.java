package com.cmcc.numberportable;

import android.view.MotionEvent;
import android.view.View;

/** Touching ActivitySerachAndCall's result list hides the dial pad so the list can be read. */
final class ResultListTouchListener implements View.OnTouchListener {
	private final ActivitySerachAndCall activity;

	ResultListTouchListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The down position is the reference for the move check below.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownX = (int) event.getX();
			activity.touchDownY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && activity.searchLayout.isShown()
				&& Math.abs((int) event.getY() - activity.touchDownY) > 10) {
			activity.toggleSearchLayout();
		}
		// Returning false lets the list still scroll and take clicks.
		return false;
	}
}
