/*
 * Click listener for an SMS conversation row that picks one of two callbacks on the adapter's
 * listener. Conversations whose isDuohaojun() is true go to onDuohaojunClick, and all others go to
 * onNormalClick.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.SmsConversation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * [单击监听]
 * 
 * 
 *
 */
@NBSInstrumented
final class SmsClickListener implements View.OnClickListener {
	
	private final SmsAdapter adapter;
	private final SmsConversation conversation;

	public static View.OnClickListener create(SmsAdapter adapter,
			SmsConversation conversation) {
		return new SmsClickListener(adapter, conversation);
	}
	
	private SmsClickListener(SmsAdapter adapter,
			SmsConversation conversation) {
		this.adapter = adapter;
		this.conversation = conversation;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls must bracket the click handling, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// If the adapter has no listener set, the click does nothing beyond the trace calls.
		if (adapter.listener != null) {
			// The test runs when the click happens, so it follows the conversation object's state
			// at that moment rather than at creation.
			if (conversation.isDuohaojun()) {
				adapter.listener.onDuohaojunClick(conversation);
			} else {
				adapter.listener.onNormalClick(conversation);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
