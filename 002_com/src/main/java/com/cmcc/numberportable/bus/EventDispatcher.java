package com.cmcc.numberportable.bus;

/**
 * @desc 事件分发
 */
public interface EventDispatcher {
    /**
     * 是否注册
     *
     */
    boolean isRegistered(Object subscriber);

    /**
     * 注册
     *
     */
    void register(Object subscriber);

    /**
     * 主线程发送消息
     *
     */
    void postOnMain(Object message);

    /**
     * 取消注册
     *
     */
    void unregister(Object subscriber);
}
