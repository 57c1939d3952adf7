/*
 * Shows a popup for an SMS when a broadcast with the action show.sms.dialog arrives, with
 * Common.dialogView holding the current popup.
 */
package com.cmcc.numberportable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.ui.component.SmsDialogView;
import com.cmcc.numberportable.utils.Common;

public class DialogSmsBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("show.sms.dialog".equals(intent.getAction())) {
			// A popup still showing is hidden and dropped before the new one replaces it.
			if(Common.dialogView != null){
				Common.dialogView.hideWindow();
				Common.dialogView=null;
			}
			// Expects an SmsInfo under the extra key smsinfo.
			SmsInfo info=(SmsInfo)intent.getExtras().get("smsinfo");
			Common.dialogView=new SmsDialogView(context,info._id,info.threadId, info.address, info.body,info.tmb);
			Common.dialogView.show();
		}
	}
}
