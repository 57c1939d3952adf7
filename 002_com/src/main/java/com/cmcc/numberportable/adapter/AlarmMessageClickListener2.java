/*
 * Click listener that forwards a click on an alarm message row to
 * AlarmMessageTimingAdapter.onProgressLayoutClick. It passes the row's holder, captured when the
 * listener was created, together with the clicked view, and wraps the call in NBS click trace
 * enter and exit calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class AlarmMessageClickListener2 implements View.OnClickListener {
	
	private final AlarmMessageTimingAdapter.AlarmMessageHolder holder;

	public static View.OnClickListener create(AlarmMessageTimingAdapter.AlarmMessageHolder holder) {
		return new AlarmMessageClickListener2(holder);
	}
	
	private AlarmMessageClickListener2(AlarmMessageTimingAdapter.AlarmMessageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		AlarmMessageTimingAdapter.onProgressLayoutClick(holder, v);
		NBSEventTraceEngine.onClickEventExit();
	}
}
