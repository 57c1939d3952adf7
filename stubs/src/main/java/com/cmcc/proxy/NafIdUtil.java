package com.cmcc.proxy;

import android.net.Uri;

/**
 * Stand-in for the GBA proxy's NAF id helper (a phone component, not in the tree): the NAF id is the
 * host of the sign-in server (system property {@code cmcc.sso.server}, else the SDK's own host).
 */
public final class NafIdUtil {
    public static String getNafId() {
        String server = System.getProperty("cmcc.sso.server", "http://wap.sso-passport.example");
        return Uri.parse(server).getHost();
    }
}
