package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告轮播的 ViewPager；setScanScroll(false) 时不响应手指滑动。
 */
public class AdvertViewPager extends ViewPager {

	private boolean mScanScroll = true;

	public AdvertViewPager(Context context) {
		super(context);
	}

	public AdvertViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		mScanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off it never intercepts, so child views still get the touches.
		return mScanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the gesture, so it passes on to the parent.
		return mScanScroll ? super.onTouchEvent(ev) : false;
	}
}
