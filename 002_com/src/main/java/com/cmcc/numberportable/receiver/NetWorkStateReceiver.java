/*
 * Turns every broadcast it receives into a CONNECTION_CHANGE_EVENT tag event on the default RxBus,
 * without reading the intent's action or extras.
 */
package com.cmcc.numberportable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.rx.RxBus;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RxBus.getDefault().post(new TagEvent("CONNECTION_CHANGE_EVENT"));
    }

}
