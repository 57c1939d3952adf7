/*
 * Receives broadcasts without acting on them; onReceive leaves context and intent untouched.
 */
package com.cmcc.numberportable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
