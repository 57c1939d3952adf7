package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 副号列表中的广告轮播：每页一个已做好的广告 View，页高为 height（0 时按 View 自身），点击交给
 * setOnClickLinser 设的监听。
 */
public class AdvertViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViews;
	private Context mContext;
	private int mHeight;
	private View.OnClickListener mOnClickListener;

	public AdvertViewPagerAdapter(ArrayList<View> views, Context context, int height) {
		this.mViews = views;
		this.mContext = context;
		this.mHeight = height;
	}

	public void setOnClickLinser(View.OnClickListener listener) {
		this.mOnClickListener = listener;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its view, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// addView throws if the child already has a parent, so a view still attached elsewhere is
		// detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (mOnClickListener != null) {
			view.setOnClickListener(mOnClickListener);
		}
		// A height of 0 or less makes the page fill the pager.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				mHeight > 0 ? mHeight : ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
