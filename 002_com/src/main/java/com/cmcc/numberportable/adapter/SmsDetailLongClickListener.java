/*
 * Long-click listener for one SMS in a detail list. It forwards the SmsInfo and the view to
 * SmsDetailAdapter.onItemLongClick and returns that result, which tells Android whether the long
 * press was consumed.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.SmsInfo;

/**
 * [长按监听]
 * 
 * 
 *
 */
final class SmsDetailLongClickListener implements View.OnLongClickListener {
	
	private final SmsDetailAdapter adapter;
	private final SmsInfo info;


	public static View.OnLongClickListener create(SmsDetailAdapter adapter,
			SmsInfo info) {
		return new SmsDetailLongClickListener(adapter, info);
	}
	
	private SmsDetailLongClickListener(SmsDetailAdapter adapter, SmsInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public boolean onLongClick(View v) {
		return adapter.onItemLongClick(info, v);
	}
}
