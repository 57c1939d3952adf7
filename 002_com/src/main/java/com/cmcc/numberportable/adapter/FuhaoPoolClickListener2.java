/*
 * Click listener for a row of FuhaoPoolAdapter. It holds the adapter, a StatusInfo and a boolean,
 * all fixed at creation. On click it passes all three with the view to adapter.onItemClick,
 * bracketed by the NBS trace enter and exit calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmic.thirdpartyapi.heduohao.bean.StatusInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class FuhaoPoolClickListener2 implements View.OnClickListener {
	
	private final FuhaoPoolAdapter adapter;
	private final StatusInfo info;
	/**
	 * Passed through unchanged to onItemClick; this class reads it nowhere else.
	 */
	private final boolean flag;

	public static View.OnClickListener create(FuhaoPoolAdapter adapter,
			StatusInfo info, boolean flag) {
		return new FuhaoPoolClickListener2(adapter, info, flag);
	}
	
	private FuhaoPoolClickListener2(FuhaoPoolAdapter adapter,
			StatusInfo info, boolean flag) {
		this.adapter = adapter;
		this.info = info;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(info,flag, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
