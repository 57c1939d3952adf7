package com.cmcc.numberportable.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * UI messages of the intercepted SMS list: 1 reloads the rows, 6 reloads them after a sync,
 * 100 shows the server's error text.
 */
public class SpamUiHandler extends Handler {
	SpamMessageFragment fragment;

	public SpamUiHandler(SpamMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after detach, or before the adapter exists, are dropped.
		if (fragment.getActivity() == null || fragment.smsAdapter == null) {
			return;
		}
		switch (msg.what) {
		case 100:
			// String.valueOf shows "null" when obj is missing. There is no break, so the error
			// also reloads and ends the refresh.
			Toast.makeText(fragment.getActivity(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		case 1:
		case 6:
			fragment.smsAdapter.changeCursor(fragment.queryInterceptedSms());
			fragment.smsListView.onRefreshComplete();
			fragment.updateEmptyView();
			break;
		}
	}
}
