package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class MarketingClickListener implements View.OnClickListener {
	
	/**
	 * The listener holds the adapter, so it keeps the adapter alive for as long as the view keeps
	 * this listener.
	 */
	private final MarketingAdapter adapter;
	private final MarketingInfo info;

	/**
	 * Each call binds one marketing item, so a recycled row must be given a fresh listener from
	 * here.
	 */
	public static View.OnClickListener create(MarketingAdapter adapter,
			MarketingInfo info) {
		return new MarketingClickListener(adapter, info);
	}
	
	private MarketingClickListener(MarketingAdapter adapter,
			MarketingInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls must bracket the click work, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (adapter.listener != null) adapter.listener.onItemClick(info);
		adapter.notifyDataSetChanged();
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
