/*
 * Long-click listener for an SMS conversation row. It passes the conversation and the view to
 * SmsAdapter.onItemLongClick and returns its boolean, so the adapter decides whether the press is
 * consumed. No trace calls wrap it.
 */
package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.bean.SmsConversation;

/**
 * [长按监听]
 * 
 * 
 *
 */
final class SmsLongClickListener implements View.OnLongClickListener {
	
	private final SmsAdapter adapter;
	private final SmsConversation conversation;


	public static View.OnLongClickListener create(SmsAdapter adapter,
			SmsConversation conversation) {
		return new SmsLongClickListener(adapter, conversation);
	}
	
	private SmsLongClickListener(SmsAdapter adapter,
			SmsConversation conversation) {
		this.adapter = adapter;
		this.conversation = conversation;
	}

	@Override
	public boolean onLongClick(View v) {
		return adapter.onItemLongClick(conversation, v);
	}
}
