package com.cmcc.numberportable.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver whose onReceive ignores every intent it is given.
 */
public class MmsReceiver extends BroadcastReceiver {
    @Override
	public void onReceive(Context context, Intent intent) {
    }
}
