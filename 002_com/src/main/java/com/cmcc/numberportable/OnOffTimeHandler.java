package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * ActivityOnOffTimeSetting's results: 1 the timing was set (obj: on or off), kept in the local
 * settings; 2, 3 and 100 the server refused (100 with its message in obj), 101 no answer; 5 the
 * vice number's info was fetched again and the views follow it.
 */
final class OnOffTimeHandler extends Handler {
	private final ActivityOnOffTimeSetting activity;

	OnOffTimeHandler(ActivityOnOffTimeSetting activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Results that arrive after the screen starts finishing are dropped.
		if (activity.isFinishing()) {
			return;
		}
		// 5 comes from a refetch rather than a save, so the loading dialog and the saving flag are
		// left alone.
		if (msg.what == 5) {
			activity.updateViews();
			return;
		}
		// Every save result assumes loadingDialog is non-null.
		activity.loadingDialog.dismiss();
		activity.saving = false;
		switch (msg.what) {
		case 1:
			boolean on = (Boolean) msg.obj;
			// The times on screen become the saved ones only on success.
			activity.openTime = activity.openTimeText.getText().toString();
			activity.offTime = activity.offTimeText.getText().toString();
			activity.saveSettings(on);
			activity.layoutTop.setVisibility(on ? View.VISIBLE : View.GONE);
			activity.layoutCycle.setVisibility(on ? View.VISIBLE : View.GONE);
			ToastUtil.show(activity, "设置成功");
			break;
		case 100:
			ToastUtil.show(activity, String.valueOf(msg.obj));
			// On refusal the button is enabled again so the user can retry.
			activity.saveCycleButton.setEnabled(true);
			break;
		default:
			ToastUtil.show(activity, "设置失败");
			activity.saveCycleButton.setEnabled(true);
			break;
		}
	}
}
