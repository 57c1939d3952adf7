package com.cmcc.numberportable;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * ActivityCheckPhoneNumber's code request on the main thread: 0 is a countdown tick (obj the seconds
 * left; at 0 the button asks again), 3 the code was sent, 4 the request failed (obj the server's
 * message, if any), 7 the verification timed out.
 */
final class CheckPhoneHandler extends Handler {
	private final ActivityCheckPhoneNumber activity;

	CheckPhoneHandler(ActivityCheckPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.countdownSeconds <= 0) {
				activity.codeRequestable = true;
				activity.wrongCodeTV.setVisibility(View.GONE);
				String number = activity.viceNameEdit.getText().toString();
				if (number.length() == 11) {
					activity.destPhoneParam = number;
					activity.yesBtn.setEnabled(true);
				}
				activity.yesBtn.setText("重新获取验证码");
				activity.yesBtn.setTextColor(Color.parseColor("#ffffff"));
				activity.countdownSeconds = 61;
				if (activity.counterDown != null) {
					activity.counterDown.cancel();
					activity.counterDown = null;
				}
			} else {
				activity.yesBtn.setText(msg.obj + "s");
			}
			break;
		case 3:
			activity.startCountdown();
			ToastUtil.show(activity, "已成功发送短信到" + activity.destPhoneParam);
			break;
		case 4:
			activity.codeRequestable = true;
			activity.yesBtn.setEnabled(true);
			activity.yesBtn.setTextColor(Color.parseColor("#ffffff"));
			ToastUtil.show(activity, msg.obj != null ? msg.obj.toString() : "获取验证码失败");
			break;
		case 7:
			activity.resultHandler.removeMessages(2);
			activity.portableLoading.dismiss();
			if (activity.timeoutTimer != null) {
				activity.timeoutTimer.cancel();
				activity.timeoutTimer = null;
			}
			ToastUtil.show(activity, "请求超时");
			break;
		default:
			break;
		}
	}
}
