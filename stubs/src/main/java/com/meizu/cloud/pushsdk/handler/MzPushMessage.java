// Stand-in for the Meizu Flyme push SDK (not served): no Flyme push service runs on this machine.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {

    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
