package com.cmcc.numberportable;

import android.view.View;

import com.cmcc.numberportable.util.ToastUtil;

/** ActivitySerachAndCall's call bar: calls the typed number. */
final class CallPhoneClickListener implements View.OnClickListener {
	private final ActivitySerachAndCall activity;

	CallPhoneClickListener(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String number = activity.numberInput.getText().toString();
		// An empty input gives a prompt instead of a call; input of spaces still goes to callItem.
		if (number.length() == 0) {
			ToastUtil.show(activity, "请输入号码");
		} else {
			activity.callItem(number);
		}
	}
}
