/*
 * Implements EventDispatcher on top of EventBus's default instance, so all dispatchers share one
 * subscriber registry.
 */
package com.cmcc.numberportable.bus;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 默认的事件派发
 */
public class DefaultEventDispatcher implements EventDispatcher {

    private EventBus eventBus;

    public DefaultEventDispatcher() {
        eventBus = EventBus.getDefault();
    }

    @Override
    public boolean isRegistered(Object subscriber) {
        return eventBus.isRegistered(subscriber);
    }

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void postOnMain(Object message) {
        // Queues the post on the main looper, so delivery happens later on the main thread even
        // when called from it, and this returns before subscribers run.
        new Handler(Looper.getMainLooper()).post(() -> eventBus.post(message));
    }
    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }
}
