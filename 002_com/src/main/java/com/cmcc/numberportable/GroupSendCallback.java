package com.cmcc.numberportable;

import com.cmcc.numberportable.bean.ViceNumberInfo;

import java.util.ArrayList;

/**
 * The group-send chooser's row: sends to all recipients from that number.
 */
final class GroupSendCallback extends SenderSelectCallback {

	GroupSendCallback(ActivityCreateMessage activity, ArrayList<ViceNumberInfo> numbers, String message,
			boolean groupSend) {
		// Passes null as the last argument; everything else is handled by SenderSelectCallback.
		super(activity, numbers, message, groupSend, null);
	}
}
