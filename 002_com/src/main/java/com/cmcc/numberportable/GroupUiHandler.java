package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * FragmentGroupAddContact1 after its chosen contacts moved (obj the message to show): the
 * selection is cleared and the group's list reloaded.
 */
final class GroupUiHandler extends Handler {
	private final FragmentGroupAddContact1 fragment;

	GroupUiHandler(FragmentGroupAddContact1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The fragment may be detached by the time the move finishes; then nothing is shown or
		// reset.
		if (fragment.getActivity() == null) {
			return;
		}
		ToastUtil.show(fragment.getActivity(), String.valueOf(msg.obj));
		fragment.selectedKeys.clear();
		fragment.refreshButtons();
		// Message 0 to the fragment's own handler reloads the group's list.
		fragment.handler.sendEmptyMessage(0);
	}
}
