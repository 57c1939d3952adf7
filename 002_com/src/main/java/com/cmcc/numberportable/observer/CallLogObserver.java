/*
 * Reacts to content changes by asking CallLogHelper whether a reload is needed; only then it marks
 * the helper uninitialized and posts CALL_LOG_CHANGE_EVENT on the default RxBus.
 */
package com.cmcc.numberportable.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.CallLogHelper;
import com.cmcc.numberportable.utils.log.Log;
import com.cmcc.numberportable.utils.rx.RxBus;

public class CallLogObserver extends ContentObserver {
    private static final String TAG = CallLogObserver.class.getSimpleName();
    /**
     * onChange is delivered on the thread of the handler passed here.
     */
    public CallLogObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.d(TAG, "onChange");
        if(CallLogHelper.getInstance().isNeedReload()){
            CallLogHelper.getInstance().setInited(false);
            RxBus.getDefault().post(new TagEvent("CALL_LOG_CHANGE_EVENT"));
        }
    }
}
