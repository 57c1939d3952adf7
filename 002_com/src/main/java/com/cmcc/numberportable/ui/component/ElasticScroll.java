package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉刷新的纵向滚动容器：内容由 addChild 加入；在顶部继续下拉时回调 OnRefreshListener，
 * 刷新完成后调用 onRefreshComplete。
 */
public class ElasticScroll extends ScrollView {

	public interface OnRefreshListener {
		/**
		 * This class always passes true.
		 */
		void onRefresh(boolean isRefreshToTop);
	}

	private final LinearLayout mInner;
	private OnRefreshListener mRefreshListener;
	private boolean mRefreshing;

	public ElasticScroll(Context context) {
		this(context, null);
	}

	public ElasticScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInner = new LinearLayout(context);
		mInner.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView holds one direct child, so content must go through addChild into this inner
		// column, not addView.
		addView(mInner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addChild(View child) {
		mInner.addView(child);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Overscrolling clamped at scrollY 0 means a pull past the top. mRefreshing blocks repeat
		// calls until onRefreshComplete; with no listener nothing happens.
		if (clampedY && scrollY == 0 && !mRefreshing && mRefreshListener != null) {
			mRefreshing = true;
			mRefreshListener.onRefresh(true);
		}
	}
}
