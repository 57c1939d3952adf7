package com.cmcc.numberportable;

import android.view.View;

/**
 * A tap on a tab title of ActivitySMSInterception turns to its page: spam messages, intercepted
 * calls, black/white list.
 */
final class InterceptionTabClickListener implements View.OnClickListener {
	private final ActivitySMSInterception activity;

	InterceptionTabClickListener(ActivitySMSInterception activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Page indices follow the tab order: 0 spam messages, 1 intercepted calls, 2 black/white
		// list; any other id is ignored.
		switch (v.getId()) {
		case R.id.spammassage:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.spamCall:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.blackandwhitelist:
			activity.viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
