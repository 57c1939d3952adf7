/*
 * Click listener for an SMS selection row that carries only a number string. A click forwards that
 * number and the clicked view to SelectSmsAdapter.onItemClick, bracketed by the NBS trace enter
 * and exit calls.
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
final class SelectSmsClickListener implements View.OnClickListener {
	
	private final SelectSmsAdapter adapter;
	private final String number;

	public static View.OnClickListener create(SelectSmsAdapter adapter,
			String number) {
		return new SelectSmsClickListener(adapter, number);
	}
	
	private SelectSmsClickListener(SelectSmsAdapter adapter,
			String number) {
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(number, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
