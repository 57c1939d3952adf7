/*
 * Click listener for a watch row. It captures the WatchAdapter and one WatchInfo, and each click
 * hands them with the view to the static WatchAdapter.onItemViewClick, between the NBS trace enter
 * and exit calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.WatchInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class WatchClickListener implements View.OnClickListener {
	
	private final WatchAdapter adapter;
	private final WatchInfo info;

	public static View.OnClickListener create(WatchAdapter adapter,
			WatchInfo info) {
		return new WatchClickListener(adapter, info);
	}
	
	private WatchClickListener(WatchAdapter adapter,
			WatchInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		WatchAdapter.onItemViewClick(adapter, info, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
