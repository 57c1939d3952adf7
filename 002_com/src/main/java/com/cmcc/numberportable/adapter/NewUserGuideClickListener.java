package com.cmcc.numberportable.adapter;

import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ClipboardUtils;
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
	 * The string is the row's number, stored as given; a click copies it to the clipboard.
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
		// The enter and exit trace calls must bracket the click work, so any new work has to go
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		BuriedPoint.getInstance().onEventForAnalyze(adapter.context, "1452901");
		ClipboardUtils.copyText(adapter.context, infoType, adapter.context.getString(R.string.heduohao_copy_phone_number));
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
