package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * ActivityCheckPhoneNumber's verification result on the main thread: 1 verified (the number and
 * authcode are saved; opens the main screen when it came from login, then closes), 2 failed, 5 the
 * code is no longer valid (obj the server's message; offers a new code), 6 the code was wrong.
 */
final class CheckPhoneResultHandler extends Handler {
	private final ActivityCheckPhoneNumber activity;

	CheckPhoneResultHandler(ActivityCheckPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading dialog closes for every result, including unknown ones.
		activity.portableLoading.dismiss();
		switch (msg.what) {
		case 1:
			// The timeout timer is stopped so it cannot report a timeout after success.
			if (activity.timeoutTimer != null) {
				activity.timeoutTimer.cancel();
				activity.timeoutTimer = null;
			}
			ToastUtil.show(activity, "验证成功");
			activity.openMainIfLogin();
			activity.finish();
			break;
		case 2:
		// A failed check and a wrong code are handled alike.
		case 6:
			activity.nextBtn.setEnabled(false);
			activity.wrongCodeTV.setVisibility(View.VISIBLE);
			activity.handleWrongCode();
			break;
		case 5:
			if (activity.timeoutTimer != null) {
				activity.timeoutTimer.cancel();
				activity.timeoutTimer = null;
			}
			// The stale code is cleared so it cannot be submitted again.
			activity.checkNumberEdit.setText("");
			activity.portableDialog.showConfirmDialog(activity, "提示", String.valueOf(msg.obj), "重新获取", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.requestVerifyCode();
						}
					}, null);
			break;
		default:
			break;
		}
	}
}
