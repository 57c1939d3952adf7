package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * “我的号码”上方的广告轮播；各页的点击由页上的图片自己处理。
 */
public class AdvertViewPagerAdapterTop extends AdvertViewPagerAdapter {

	/**
	 * Adds nothing to the base; only the type differs.
	 */
	public AdvertViewPagerAdapterTop(ArrayList<View> views, Context context, int height) {
		super(views, context, height);
	}
}
