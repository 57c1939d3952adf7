/*
 * Long-lived service that, once created, listens for phone-state and outgoing-call broadcasts
 * through one PhoneReceiver. It also listens for notification on/off actions through a
 * ResidentNotification receiver, then calls ResidentNotification.notifyNotificationOn. All
 * registration happens in onCreate, and onStartCommand only delegates to the base class.
 */
package com.cmcc.numberportable.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cmcc.numberportable.receiver.PhoneReceiver;
import com.cmcc.numberportable.receiver.ResidentNotification;

public class NotificitionService extends Service {

    PhoneReceiver phoneReceiver;

    public NotificitionService() {
    }

    @Override
    public void onCreate() {
        // Any exception stops the remaining registrations and is only printed, so the service
        // keeps running with whatever was registered before the failure.
        try {
            phoneReceiver = new PhoneReceiver(this);

            // 作用同广播接收者
            IntentFilter filter = new IntentFilter(
                    "android.intent.action.PHONE_STATE");
            IntentFilter filter2 = new IntentFilter(
                    "android.intent.action.NEW_OUTGOING_CALL");
            // Maximum priority puts this receiver first among receivers of the same broadcast
            // wherever priority applies.
            filter.setPriority(Integer.MAX_VALUE);
            filter2.setPriority(Integer.MAX_VALUE);
            registerReceiver(phoneReceiver, filter);
            registerReceiver(phoneReceiver, filter2);

            // 设置常驻通知
            ResidentNotification notification = new ResidentNotification();
            IntentFilter nfilter = new IntentFilter();
            nfilter.setPriority(Integer.MAX_VALUE);
            nfilter.addAction("NOTIFICATION_ON_ACTION");
            nfilter.addAction("NOTIFICATION_OFF_ACTION");
            this.registerReceiver(notification, nfilter);
            ResidentNotification.notifyNotificationOn(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation gets flags fixed to 1 instead of the caller's flags, and its
        // result sets the restart behaviour.
        return super.onStartCommand(intent, 1, startId);

    }

    @Override
    public void onDestroy() {
        // Passing true also removes any foreground notification.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
