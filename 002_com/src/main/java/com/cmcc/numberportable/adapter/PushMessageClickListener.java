/*
 * Click listener for a push message row. The factory captures the PushMessageAdapter and one
 * DBTableUmengMsg record. A click passes that record and the clicked view to the adapter's
 * onItemClick, wrapped in the NBS trace enter and exit calls.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class PushMessageClickListener implements View.OnClickListener {
	
	private final PushMessageAdapter adapter;
	private final DBTableUmengMsg message;

	public static View.OnClickListener create(PushMessageAdapter adapter,
			DBTableUmengMsg message) {
		return new PushMessageClickListener(adapter, message);
	}
	
	private PushMessageClickListener(PushMessageAdapter adapter,
			DBTableUmengMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(message, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
