// Stand-in for the Xiaomi MiPush SDK (not served): no MiPush service runs on this machine.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
