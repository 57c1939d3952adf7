package com.cmcc.numberportable.fragment;

import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.bean.NumberListInfo;

/** UI messages of the white list: 0 removes the number in obj and reloads the list. */
public class WhiteListHandler extends Handler {
	WhiteListFragment fragment;

	public WhiteListHandler(WhiteListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// obj must be a NumberListInfo, or the cast throws. The message is dropped once the
		// fragment is detached.
		if (msg.what == 0 && fragment.getActivity() != null) {
			fragment.removeNumber((NumberListInfo) msg.obj);
		}
	}
}
