/*
 * On each content change, asks SmsHelper whether a reload is needed and only then marks it
 * uninitialized and posts SMS_CHANGE_EVENT on RxBus; otherwise the change ends at the debug log.
 */
package com.cmcc.numberportable.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.log.Log;
import com.cmcc.numberportable.utils.rx.RxBus;

public class SmsObserver extends ContentObserver {
    private static final String TAG = SmsObserver.class.getSimpleName();
    public SmsObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.d(TAG, "onChange");
        if(SmsHelper.getInstance().isNeedReload()){
            SmsHelper.getInstance().setInited(false);
            RxBus.getDefault().post(new TagEvent("SMS_CHANGE_EVENT"));
        }
    }
}
