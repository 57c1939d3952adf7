/*
 * Service with no behaviour of its own: onBind returns null, so binding clients get no interface.
 */
package com.cmcc.numberportable.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {

    public HeadlessSmsSendService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
