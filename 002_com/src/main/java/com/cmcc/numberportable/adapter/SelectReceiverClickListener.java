package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.ContactsInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class SelectReceiverClickListener implements View.OnClickListener {
	
	/**
	 * The listener holds the adapter, so it keeps the adapter alive for as long as the view keeps
	 * this listener.
	 */
	private final SelectReceiverAdapter adapter;
	private final ContactsInfo contact;

	/**
	 * Each call binds one contact, so a recycled row must be given a fresh listener from here.
	 */
	public static View.OnClickListener create(SelectReceiverAdapter adapter,
			ContactsInfo contact) {
		return new SelectReceiverClickListener(adapter, contact);
	}
	
	private SelectReceiverClickListener(SelectReceiverAdapter adapter,
			ContactsInfo contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls must bracket the click handling, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (adapter.itemClickListener != null) adapter.itemClickListener.onItemClick(contact);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
