/*
 * Click listener bound to one call log entry. A static factory captures the adapter and the
 * CallLogInfo. Each click hands both, plus the clicked view, to the adapter's onItemClick between
 * the NBS trace enter and exit calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.CallLogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [日志单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class CallLogClickListener implements View.OnClickListener {
	
	private final CallLogAdapter adapter;
	private final CallLogInfo info;

	public static View.OnClickListener create(CallLogAdapter adapter,
			CallLogInfo info) {
		return new CallLogClickListener(adapter, info);
	}
	
	private CallLogClickListener(CallLogAdapter adapter,
			CallLogInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(info, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
