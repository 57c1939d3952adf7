package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * Handler of ActivityAddWhiteOrBlack: 0 the selection changed, 1 and 2 hide the letter overlay,
 * ADDED and ADD_REFUSED are the results of AddNumbersThread.
 */
final class WhiteOrBlackHandler extends Handler {
	/**
	 * 3 and 4 follow the screen's own codes 0 to 2, so the cases stay apart.
	 */
	static final int ADDED = 3;
	static final int ADD_REFUSED = 4;

	private final ActivityAddWhiteOrBlack activity;

	WhiteOrBlackHandler(ActivityAddWhiteOrBlack activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The add button is usable only while some number is ticked.
			boolean selected = activity.adapter.threadList.size() > 0;
			activity.rightButton.setEnabled(selected);
			// Alpha 127 is about half of 255 and dims the disabled button.
			activity.rightButton.getBackground().setAlpha(selected ? 255 : 127);
			activity.rightButton.setTextColor(activity.getResources().getColor(
					selected ? R.color.white : R.color.white_alpha1));
			break;
		case 1:
			activity.letterTextView.setVisibility(View.GONE);
			break;
		case 2:
			// 2 hides the letter only once scrolling has stopped; 1 hides it always.
			if (activity.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				activity.letterTextView.setVisibility(View.GONE);
			}
			break;
		case ADDED:
			activity.progressHelper.dismiss();
			ToastUtil.show(activity, "添加成功！");
			// After a success the add screen is left as if back had been pressed.
			activity.onBackPressed();
			break;
		case ADD_REFUSED:
			activity.progressHelper.dismiss();
			// Index 0 is the white list's message, 1 the black list's.
			ToastUtil.show(activity, ActivityAddWhiteOrBlack.tipMessages[activity.addWhite ? 0 : 1]);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
