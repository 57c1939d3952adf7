/*
 * Click listener for one receiver in the SMS receiver list. It captures the SmsReceiverAdapter and
 * a ContactsInfo, and each click passes the contact and the clicked view to adapter.onItemClick,
 * between the NBS trace enter and exit calls.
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
final class SmsReceiverClickListener implements View.OnClickListener {
	
	private final SmsReceiverAdapter adapter;
	private final ContactsInfo contact;

	public static View.OnClickListener create(SmsReceiverAdapter adapter,
			ContactsInfo contact) {
		return new SmsReceiverClickListener(adapter, contact);
	}
	
	private SmsReceiverClickListener(SmsReceiverAdapter adapter,
			ContactsInfo contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		adapter.onItemClick(contact, v);
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
