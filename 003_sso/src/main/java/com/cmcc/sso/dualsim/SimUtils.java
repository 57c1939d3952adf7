/*
 * Reports dual-SIM helpers as unsupported: isSupported always returns false.
 */
package com.cmcc.sso.dualsim;

import java.util.HashMap;

public final class SimUtils {
    static {
        new HashMap<>();
    }

    public static boolean isSupported() {
        return false;
    }

}
