/*
 * Serves a fixed array of fragments to a pager, one page per slot, so page count and order follow
 * the array given to the constructor.
 */
package com.cmcc.numberportable.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SMSInterceptionAdapter extends FragmentPagerAdapter {

	public Fragment[] mTabs;

	public SMSInterceptionAdapter(FragmentManager fm, Fragment[] tabs) {
		super(fm);
		mTabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		// Rejects indexes outside the array with a clear message.
		if ((position < 0) || (position >= mTabs.length)) {
			throw new IllegalStateException("No fragment at position " + position);
		}
		return mTabs[position];
	}

	@Override
	public int getCount() {
		return mTabs.length;
	}
}
