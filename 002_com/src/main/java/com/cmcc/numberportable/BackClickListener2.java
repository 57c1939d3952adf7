package com.cmcc.numberportable;

import android.view.View;

/** ActivityFuHaoContactList1's back: closes the screen. */
final class BackClickListener2 implements View.OnClickListener {
	private final ActivityFuHaoContactList1 activity;

	BackClickListener2(ActivityFuHaoContactList1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes without clearing the contact fragment's selection, unlike CancelClickListener.
		activity.finish();
	}
}
