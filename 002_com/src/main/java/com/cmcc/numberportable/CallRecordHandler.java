package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * ActivityChooseCallRecord on the main thread: 0 (from the adapter, "check_count" in its data)
 * the chosen records changed, so the chosen numbers are read again and the buttons offered or
 * dimmed; 4 the loaded records are shown. With no records left the screen closes.
 */
final class CallRecordHandler extends Handler {
	private final ActivityChooseCallRecord activity;

	CallRecordHandler(ActivityChooseCallRecord activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The load message only installs the adapter; the selection handling below is skipped.
		if (msg.what == 4) {
			activity.loadingDialog.dismiss();
			activity.recordListView.setAdapter(activity.recordAdapter);
			return;
		}
		if (msg.what != 0) {
			return;
		}
		int total = activity.recordAdapter.getCount();
		// The handling below still runs after finish is called.
		if (total == 0) {
			activity.finish();
		}
		activity.chooseMode = msg.getData().getInt("check_count");
		activity.selectedNumbers = new ArrayList<String>();
		activity.selectedIndexes = new ArrayList<Integer>();
		for (String item : activity.recordAdapter.getStringlist()) {
			// Items are comma-separated: field 1 is the index, field 2 the number, e.g. "x,3,123"
			// gives index 3 and number "123"; items with fewer fields are skipped.
			String[] fields = item.split(",");
			if (fields.length > 2) {
				// Duplicates are dropped, so each number and each index is listed once.
				if (!activity.selectedNumbers.contains(fields[2])) {
					activity.selectedNumbers.add(fields[2]);
				}
				if (!activity.selectedIndexes.contains(Integer.valueOf(fields[1]))) {
					activity.selectedIndexes.add(Integer.valueOf(fields[1]));
				}
			}
		}
		if (activity.chooseMode == 0) {
			activity.titleView.setText(R.string.choose_phone_calls);
			activity.dimButtons();
			activity.setButtonsTextDim();
			activity.disableButtonClicks();
		} else {
			activity.titleView.setText("已经选择" + activity.chooseMode + "个");
			activity.restoreButtonsAlpha();
			activity.resetButtonsTextColor();
			activity.enableButtonClicks();
		}
		// Everything is chosen when the count equals the number of rows; the tag mirrors the label
		// as "true" or "false".
		boolean all = total == activity.chooseMode;
		activity.selectAllView.setText(all ? "取消全选" : "全选");
		activity.selectAllView.setTag(all ? "true" : "false");
	}
}
