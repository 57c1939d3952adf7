package com.cmcc.proxy;

import android.os.Bundle;

/**
 * Stand-in for the callback of the phone's GBA proxy (a phone component, not in the tree): the proxy
 * answers a bootstrapping request with "success", "btid" and "ksnaf".
 */
public interface ProxyCallback {
    void callback(Bundle bundle);
}
