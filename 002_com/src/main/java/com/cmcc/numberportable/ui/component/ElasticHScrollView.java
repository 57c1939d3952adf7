package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可关闭滑动的横向滚动容器（底部导航栏的父类）；IsScroll(false) 时不响应拖动。
 */
public class ElasticHScrollView extends HorizontalScrollView {

	private boolean mIsScroll = true;

	public ElasticHScrollView(Context context) {
		super(context);
	}

	public ElasticHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void IsScroll(boolean isScroll) {
		mIsScroll = isScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off it never intercepts, so child views still get the touches.
		return mIsScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the drag, so the touch passes on to the parent.
		return mIsScroll ? super.onTouchEvent(ev) : false;
	}
}
