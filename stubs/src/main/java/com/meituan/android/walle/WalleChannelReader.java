package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader (not served by the registry). Walle reads a channel that
 * the build wrote into the APK's signing block; the packages built here carry none, so there is
 * no channel info to return.
 */
public class WalleChannelReader {

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
