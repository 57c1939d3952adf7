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
final class SelectContactsClickListener implements View.OnClickListener {
	
	/**
	 * The listener holds the adapter, so it keeps the adapter alive for as long as the view keeps
	 * this listener.
	 */
	private final SelectContactsAdapter adapter;
	private final String number;
	private final ContactsInfo contact;

	/**
	 * The string is the contact's id, the key of the adapter's selection that a click toggles;
	 * the contact is what the item listener gets.
	 */
	public static View.OnClickListener create(SelectContactsAdapter adapter,
			String number, ContactsInfo contact) {
		return new SelectContactsClickListener(adapter, number, contact);
	}
	
	private SelectContactsClickListener(SelectContactsAdapter adapter,
			String number, ContactsInfo contact) {
		this.adapter = adapter;
		this.number = number;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls must bracket the click work, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (adapter.selectedIds.contains(number)) {
			adapter.selectedIds.remove(number);
		} else {
			adapter.selectedIds.add(number);
		}
		if (adapter.itemClickListener != null) adapter.itemClickListener.onItemClick(contact);
		adapter.notifyDataSetChanged();
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
