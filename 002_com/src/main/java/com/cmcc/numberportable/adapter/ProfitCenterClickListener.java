/*
 * Click listener that copies one vice number to the clipboard. On click it first records analytics
 * event 1460442 through BuriedPoint, then copies info.Number using the adapter's context. Both
 * steps run inside the NBS trace enter and exit calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class ProfitCenterClickListener implements View.OnClickListener {
	
	private final ProfitCenterAdapter adapter;
	private final ViceNumberInfo info;

	public static View.OnClickListener create(ProfitCenterAdapter adapter,
			ViceNumberInfo info) {
		return new ProfitCenterClickListener(adapter, info);
	}
	
	private ProfitCenterClickListener(ProfitCenterAdapter adapter,
			ViceNumberInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls must bracket the click work, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		BuriedPoint.getInstance().onEventForAnalyze(adapter.context, "1460442");
		// Number is read when the click happens, not when the listener is made, so any later
		// change to the same ViceNumberInfo object is what gets copied.
		ClipboardUtils.copyText(adapter.context, info.Number);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
