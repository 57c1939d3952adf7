package com.cmcc.numberportable;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.utils.CommonOpretion;

/**
 * ActivityCancleFuhao's steps: 1 (checks passed) asks to confirm cancelling the number in obj;
 * 2 the server cancelled it: the number is kept as cancelling, with its records and group left to
 * delete, and the vice numbers are reloaded; 3 refused: an SMS or a call is offered where the
 * server says so, else its text is shown; 0 no answer.
 */
final class CancelFuhaoHandler extends Handler {
	private final ActivityCancleFuhao activity;

	CancelFuhaoHandler(ActivityCancleFuhao activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages can arrive after the screen is closing; they are dropped so no dialog is shown
		// on a finishing activity.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			activity.showCancelConfirm((String) msg.obj);
			return;
		case 2:
			activity.loadingDialog.dismiss();
			String number = (String) msg.obj;
			// Both cleanup marks are cleared, so neither the records nor the group of the newly
			// cancelled number count as deleted yet.
			activity.prefStore.save("delete_record", "");
			activity.prefStore.save("delete_fenzhu", "");
			ViceNumberProvider.insertDB(String.valueOf(activity.viceIndex), number, activity);
			ViceNumberProvider.setViceNumberBussinessStatus(activity, number, "0");
			activity.sendBroadcast(new Intent("ACTION_UPDATE_VICE"));
			activity.sendUpdateViceBroadcast();
			activity.refreshViceNumbers();
			activity.confirmDialog.showAlertDialog(activity, "申请提交成功",
					"正在帮您取消副号，稍后12583会将取消结果发送给您。", "我知道了", null);
			return;
		case 3:
			activity.loadingDialog.dismiss();
			String id = msg.getData().getString("id");
			String content = msg.getData().getString("content");
			// The SMS check comes first, so an id it accepts is never offered a call, even "1018".
			if (CommonOpretion.getInstance().checkKey(id)) {
				activity.showSendSmsDialog(content);
			} else if ("1018".equals(id)) {
				activity.showCallDialog(content);
			} else {
				activity.confirmDialog.showAlertDialog(activity, "提示", content, "我知道了", null);
			}
			return;
		// Also reached for 0 (no answer) and any unknown what, with a fixed failure text.
		default:
			activity.loadingDialog.dismiss();
			activity.confirmDialog.showAlertDialog(activity, "提示", "抱歉，您的副号取消失败", "我知道了", null);
		}
	}
}
