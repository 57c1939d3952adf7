package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：列表顶部有一个提示头，在顶部下拉后松手即回调 OnRefreshListener，
 * 刷新结束由调用方 onRefreshComplete() 收起提示头。
 */
public class RefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView mHeader;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private float mDownY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        mHeader.setVisibility(View.GONE);
        // Added in the constructor, before any adapter is set, as older platforms require. It is
        // not selectable.
        addHeaderView(mHeader, null, false);
    }

    /**
     * Both spellings set the same single listener.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull counts only if it starts with the first row visible; -1 marks a press
                // anywhere else.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The threshold is twice the header text size. For example, 20px text needs more
                // than 40px downward. Once shown, the header stays shown even if the finger moves
                // back up.
                if (mDownY >= 0 && ev.getY() - mDownY > mHeader.getTextSize() * 2 && !mRefreshing) {
                    mHeader.setText("松开刷新");
                    mHeader.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Refreshes on release only if the header was shown and no refresh is running.
                if (mHeader.getVisibility() == View.VISIBLE && !mRefreshing) {
                    refresh();
                }
                mDownY = -1;
                break;
        }
        // Every event still reaches ListView, so normal scrolling continues alongside the pull.
        return super.onTouchEvent(ev);
    }

    /** 进入刷新状态并通知监听者。 */
    public void refresh() {
        // Also usable directly. The header stays and further pulls are ignored until
        // onRefreshComplete.
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(View.VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        mHeader.setVisibility(View.GONE);
    }
}
