// Stand-in for the Xiaomi MiPush SDK (not served): no MiPush service runs on this machine.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {

    private final Map<String, String> extra = new HashMap<String, String>();
    private int notifyId;
    private String content;

    public Map<String, String> getExtra() {
        return extra;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }
}
