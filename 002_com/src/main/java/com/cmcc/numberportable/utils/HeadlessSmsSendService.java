/*
 * Service that does no work and rejects binding, since onBind returns null.
 */
package com.cmcc.numberportable.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
