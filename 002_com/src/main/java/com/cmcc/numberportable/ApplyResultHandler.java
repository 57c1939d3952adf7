package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;

import com.dorvonor.issac_globaldht_ndk.bean.RespResult;

/**
 * The result of ApplyViceThread: "0000" is the screen's success path, any other id shows the
 * server's message, no answer the server-access failure.
 */
final class ApplyResultHandler extends Handler {
	private final ActivityFreeExperience activity;

	ApplyResultHandler(ActivityFreeExperience activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A result that arrives after the screen began finishing is dropped, so no dialog opens on
		// a closing window.
		if (activity.isFinishing()) {
			return;
		}
		// The loading dialog closes in every case below, before the outcome is shown.
		activity.loadingDialog.dismiss();
		RespResult result = (RespResult) msg.obj;
		if (result == null) {
			activity.dialogHelper.showAlertDialog(activity, "提示", "访问服务器错误，请稍后再试", "我知道了", null);
		} else if ("0000".equals(result.id)) {
			activity.onApplySuccess();
		} else {
			activity.dialogHelper.showAlertDialog(activity, "提示", result.msg, "我知道了", null);
		}
	}
}
