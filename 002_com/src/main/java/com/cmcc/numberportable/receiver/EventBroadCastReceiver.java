package com.cmcc.numberportable.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出事件：收到广播时关闭登记在 baseActivities 里的界面
 */
public class EventBroadCastReceiver extends BroadcastReceiver {

	public static List<Activity> baseActivities = new ArrayList<Activity>();

	@Override
	public void onReceive(Context context, Intent intent) {
		for (Activity activity : baseActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		baseActivities.clear();
	}
}
