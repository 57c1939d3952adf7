/*
 * Observer that, on subscription, shows the no-network dialog if the context it was built with is
 * offline.
 */
package com.cmcc.numberportable.observer2;

import android.content.Context;

import com.cmcc.numberportable.utils.NetUtil;

import java.lang.ref.WeakReference;

/**
 * description: 带网络检查的订阅者
 */
public abstract class NetworkObserver<T> extends BaseObserver<T> {

    /**
     * Held weakly so a pending request does not keep the context alive; once it is collected, the
     * check is skipped.
     */
    private WeakReference<Context> mReference;

    public NetworkObserver(Context context) {
        mReference = new WeakReference<>(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Context context = mReference.get();
        if (context != null && !NetUtil.checkNetStatus(context)) {
            NetUtil.showNoNetDialog(context);
        }
    }

}
