// Stand-in for the Xiaomi MiPush SDK (not served): no MiPush service runs on this machine.
// The stand-in writes no log, so the logger the app sets is not kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    public static void setLogger(Context context, LoggerInterface newLogger) {
    }
}
