package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 放在 ScrollView 中的号码列表：高度随条目增长，最多 setMaxHeight 像素；按住列表时由列表自己滚动，
 * 外层的 ScrollView 不拦截。
 */
public class ListViewRun extends ListView {
	private ScrollView parentScrollView;
	private int maxHeight = -1;

	public ListViewRun(Context context) {
		super(context);
	}

	public ListViewRun(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	/** The rows fade in one after another, each over the given milliseconds, when the list is laid out anew. */
	public void setAnimationDuration(long millis) {
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(millis);
		setLayoutAnimation(new LayoutAnimationController(fadeIn));
	}

	/**
	 * Zero or a negative value removes the cap.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. AT_MOST with it lets the list
		// take its full content height even inside a ScrollView, ignoring the parent's height
		// spec.
		int limit = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			int action = ev.getActionMasked();
			// While a gesture runs the ScrollView may not intercept; on up or cancel it may again.
			parentScrollView.requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
