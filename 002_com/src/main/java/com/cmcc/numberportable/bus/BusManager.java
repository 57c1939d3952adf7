/*
 * Single process-wide entry to the event bus; each call is handed to one dispatcher that is fixed
 * at construction.
 */
package com.cmcc.numberportable.bus;

/**
 * @desc 事件管理器
 */
public class BusManager {

    /**
     * Always the default dispatcher; nothing here replaces it.
     */
    private EventDispatcher dispatcher = new DefaultEventDispatcher();

    private static BusManager instance;

    /**
     * Lazily creates the single instance; the lock is taken only while the instance is still null.
     */
    public static BusManager getInstance() {
        if (null == instance) {
            synchronized (BusManager.class) {
                if (null == instance) {
                    instance = new BusManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否注册
     *
     * @return true if registered
     */
    public boolean isRegistered(Object subscriber) {
        return dispatcher.isRegistered(subscriber);
    }

    /**
     * 注册
     *
     */
    public void register(Object subscriber) {
        dispatcher.register(subscriber);
    }

    /**
     * 主线程投递消息
     *
     *
     */
    public void postOnMain(Object message) {
        dispatcher.postOnMain(message);
    }

    /**
     * 取消注册
     */
    public void unregister(Object subscriber) {
        dispatcher.unregister(subscriber);
    }
}
