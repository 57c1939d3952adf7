/*
 * Receives vivo push SDK callbacks for notification clicks and registration IDs. It hands each
 * one, unchanged, to the shared commutator instance, which does the null check and the parsing.
 */
package com.cmcc.aoe.tp.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
	public static final String TAG = VIVOPushReceiver.class.getSimpleName();
	@Override
	public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
		VIVOPushCommutator.getInstance().onNotificationMessageClicked(context,msg);
	}

	@Override
	public void onReceiveRegId(Context context,  String regId) {
		VIVOPushCommutator.getInstance().onReceiveRegId(context,regId);
	}
}
