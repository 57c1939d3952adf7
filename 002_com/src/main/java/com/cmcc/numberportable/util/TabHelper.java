package com.cmcc.numberportable.util;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * Sets up the tab bar of a TabActivity whose screen may draw its own bottom bar: the TabWidget is
 * shown or hidden, its strip and dividers are switched, and an optional listener follows tab
 * changes.
 */
public class TabHelper {
	private final TabHost.OnTabChangeListener listener;

	/** activity: the TabActivity whose tabs are set up. */
	public TabHelper(Activity activity, TabHost.OnTabChangeListener listener) {
		this.listener = listener;
	}

	public void setup(boolean showWidget, boolean stripEnabled, boolean showDividers, TabHost tabHost) {
		TabWidget widget = tabHost.getTabWidget();
		widget.setVisibility(showWidget ? View.VISIBLE : View.GONE);
		widget.setStripEnabled(stripEnabled);
		// Passing true leaves the widget's existing dividers unchanged; they are only ever removed
		// here.
		if (!showDividers) {
			widget.setDividerDrawable(null);
		}
		// A null listener leaves whatever listener the tab host already has.
		if (listener != null) {
			tabHost.setOnTabChangedListener(listener);
		}
	}
}
