package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class TariffClickListener implements View.OnClickListener {
	
	/**
	 * The listener holds the adapter, so it keeps the adapter alive for as long as the view keeps
	 * this listener.
	 */
	private final TariffAdapter adapter;
	private final TariffInfo info;

	/**
	 * Each call binds one tariff, so a recycled row must be given a fresh listener from here.
	 */
	public static View.OnClickListener create(TariffAdapter adapter,
			TariffInfo info) {
		return new TariffClickListener(adapter, info);
	}
	
	private TariffClickListener(TariffAdapter adapter,
			TariffInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls must bracket the click handling, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (adapter.listener != null) adapter.listener.onItemClick(info);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
