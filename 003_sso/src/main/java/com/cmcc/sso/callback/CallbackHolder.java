/*
 * Carries a Bundle together with a callback that is either an IPCCallback or a
 * SimpleQuickHttpRequest.Callback; each constructor fills only one kind, so the getter for the
 * other kind returns null.
 */
package com.cmcc.sso.callback;

import android.os.Bundle;

import com.cmcc.sso.service.IPCCallback;
import com.cmcc.sso.service.SimpleQuickHttpRequest;

public final class CallbackHolder {
    
    /**
     * 内容
     */
    private Bundle bundle;
    
    /**
     * 进程间回调
     */
    private IPCCallback ipcCallback;
    
    /**
     * 同进程回调
     */
    private SimpleQuickHttpRequest.Callback callback;
    

    /**
     * Cross-process form; the same-process callback stays null.
     */
    public CallbackHolder(Bundle bundle, IPCCallback ipcback) {
        this.bundle = bundle;
        this.ipcCallback = ipcback;
    }
    
    
    /**
     * Same-process form; ipcCallback stays null.
     */
    public CallbackHolder(Bundle bundle, SimpleQuickHttpRequest.Callback callback) {
        this.bundle = bundle;
        this.callback = callback;
    }
    

    public final Bundle getBundle() {
        return bundle;
    }

    
    public final IPCCallback getIpcCallback() {
        return ipcCallback;
    }

    
    public final SimpleQuickHttpRequest.Callback getCallback() {
        return callback;
    }

}
