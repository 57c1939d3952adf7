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
final class NewUserGuideClickListener implements View.OnClickListener {
	
	/**
	 * The listener holds the adapter, so it keeps the adapter alive for as long as the view keeps
	 * this listener.
	 */
	private final NewUserGuideAdapter adapter;
	private final String infoType;

	/**
	 * The type string is stored as given, and the adapter decides what each value means.
	 */
	public static View.OnClickListener create(NewUserGuideAdapter adapter,
			String infoType) {
		return new NewUserGuideClickListener(adapter, infoType);
	}
	
	private NewUserGuideClickListener(NewUserGuideAdapter adapter,
			String infoType) {
		this.adapter = adapter;
		this.infoType = infoType;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls must bracket the adapter call, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(infoType, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
