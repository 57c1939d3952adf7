/*
 * Click listener for a selectable number row. It captures the SelectNumberAdapter, a number string
 * and a ContactsInfo. Each click passes the number, the contact and the clicked view to
 * adapter.onItemClick, inside the NBS trace enter and exit calls.
 */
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
final class SelectNumberClickListener implements View.OnClickListener {
	
	private final SelectNumberAdapter adapter;
	private final String number;
	private final ContactsInfo contact;

	public static View.OnClickListener create(SelectNumberAdapter adapter,
			String number, ContactsInfo contact) {
		return new SelectNumberClickListener(adapter, number, contact);
	}
	
	private SelectNumberClickListener(SelectNumberAdapter adapter,
			String number, ContactsInfo contact) {
		this.adapter = adapter;
		this.number = number;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(number, contact, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
