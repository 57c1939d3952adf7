package com.cmcc.numberportable.task;

import android.content.Context;
import android.os.Handler;

import com.cmcc.numberportable.utils.PhoneUtil;

/**
 * Checks the device can be named to the server before the intercepted messages are synced:
 * posts 1 to the handler when a device id is at hand, else 0.
 */
public class AdviceSubmitTask {
	Context context;
	Handler handler;

	public AdviceSubmitTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void submit() {
		handler.sendEmptyMessage(PhoneUtil.getDeviceId(context) != null ? 1 : 0);
	}
}
