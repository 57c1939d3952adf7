package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签栏：每页一个标签（页标题），点击切到该页，当前页下方画指示条。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final LinearLayout mTabStrip;
    private final Paint mPaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private TabColorizer mColorizer;
    private int mTabLayoutId;
    private int mTabTextId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the equal-weight tabs stretch to fill the width when their content is narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // The indicator is drawn after the children, so it lies over the tabs.
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(canvas);
            }
        };
        mTabStrip.setWillNotDraw(false);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabLayoutId = layoutResId;
        mTabTextId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        mColorizer = colorizer;
        mTabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // A null pager leaves an empty strip, and no indicator is drawn.
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The indicator is placed by getCurrentItem, not the scroll offset, so this redraw
                // does not make it slide.
                mTabStrip.invalidate();
                if (mListener != null) mListener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    // Only the tab at the new position is selected, which drives any selector
                    // drawables.
                    mTabStrip.getChildAt(i).setSelected(i == position);
                }
                mTabStrip.invalidate();
                if (mListener != null) mListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) mListener.onPageScrollStateChanged(state);
            }
        });
        // The pager needs its adapter before this call. The tab count is fixed here, so adapter
        // changes need setViewPager again.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View tab = null;
            TextView title = null;
            // The custom layout applies only if setCustomTabView came first. With a text id of 0,
            // the inflated root itself must be a TextView.
            if (mTabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(mTabLayoutId, mTabStrip, false);
                title = (TextView) (mTabTextId != 0 ? tab.findViewById(mTabTextId) : tab);
            }
            // If the text id isn't found, the inflated layout is dropped for a plain centred
            // TextView.
            if (title == null) {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                tab = title;
            }
            title.setText(viewPager.getAdapter().getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            tab.setSelected(i == viewPager.getCurrentItem());
            // Width 0 with weight 1 gives every tab an equal share.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void drawIndicator(Canvas canvas) {
        if (mViewPager == null || mTabStrip.getChildCount() == 0) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        // Clamped, so a current item past the last tab draws under the last tab.
        View tab = mTabStrip.getChildAt(Math.min(position, mTabStrip.getChildCount() - 1));
        int height = mTabStrip.getHeight();
        // 3dp in pixels; for example, density 2 gives 6px.
        int thickness = (int) (3 * getResources().getDisplayMetrics().density);
        // Without a colorizer there is no divider, and the indicator uses the paint's default
        // black.
        if (mColorizer != null) {
            mPaint.setColor(mColorizer.getDividerColor(position));
            // A 1px divider across the full width, drawn before the indicator so the indicator
            // covers it.
            canvas.drawRect(0, height - 1, mTabStrip.getWidth(), height, mPaint);
            mPaint.setColor(mColorizer.getIndicatorColor(position));
        }
        canvas.drawRect(tab.getLeft(), height - thickness, tab.getRight(), height, mPaint);
    }
}
