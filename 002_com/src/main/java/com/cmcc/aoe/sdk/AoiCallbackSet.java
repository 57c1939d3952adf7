/*
 * Fans every AoiCallback event out to a list of registered callbacks, calling each one in
 * insertion order with the same arguments. The list starts empty, grows through addCallback and is
 * replaced as a whole by resetAllAoiCallback. setContext is not forwarded to the members.
 */
package com.cmcc.aoe.sdk;

import android.content.Context;

import com.cmcc.aoe.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * multiple callbacks
 * <B>说明</B>
 *
 */
public class AoiCallbackSet extends AoiCallback{

    /**
     * A plain ArrayList with no locking that keeps duplicates, so a callback added twice receives
     * each event twice.
     */
    private List<AoiCallback> callbacks = new ArrayList<>();

    @Override
    public void setContext(Context conText) {
        // The context is dropped here and never reaches the member callbacks.
        return;
    }

    @Override
    public void onTokens(String[] aoe) {
        // The size is read once before the loop, so a callback added during dispatch is first
        // called on the next event.
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            callbacks.get(i).onTokens(aoe);
        }
    }

    @Override
    public void onInit(int retCode, String msg) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            callbacks.get(i).onInit(retCode, msg);
        }
    }

    @Override
    public void onPostData(int retCode, byte[] arg1) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            callbacks.get(i).onPostData(retCode, arg1);
        }
    }

    @Override
    public void onNotifyData(int retCode, byte[] arg1) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            callbacks.get(i).onNotifyData(retCode, arg1);
        }
    }

    @Override
    public void onUnregister(int retCode) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            callbacks.get(i).onUnregister(retCode);
        }
    }

    @Override
    public void onState(int retCode) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            callbacks.get(i).onState(retCode);
        }
    }

    @Override
    public void onFindToken(int retCode, String token) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            callbacks.get(i).onFindToken(retCode, token);
        }
    }

    /**
     * inputs must be non-null: the log line tolerates null, but addAll would throw after the list
     * has already been cleared.
     */
    public void resetAllAoiCallback(List<AoiCallback> inputs) {
        Log.mustPrint("aoicallset", "input:" + (inputs != null ? inputs.size() : ""));
        Log.mustPrint("aoicallset", "old:" + callbacks.size());
        callbacks.clear();
        callbacks.addAll(inputs);
    }

    public void addCallback(AoiCallback callback) {
        callbacks.add(callback);
    }
}
