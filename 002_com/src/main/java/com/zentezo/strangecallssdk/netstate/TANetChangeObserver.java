/*
 * Base listener whose connect and disconnect callbacks do nothing unless overridden.
 */
package com.zentezo.strangecallssdk.netstate;

public class TANetChangeObserver {

    public void onConnect(TANetWorkUtil.netType type) {

    }

    public void onDisConnect() {

    }
}
