package com.cmcc.numberportable;

/** Scrolling ActivitySerachAndCall's other lists hides the dial pad, as on the result list. */
final class ListScrollListener extends ResultScrollListener {
	ListScrollListener(ActivitySerachAndCall activity) {
		// Same behaviour as ResultScrollListener; nothing is overridden.
		super(activity);
	}
}
