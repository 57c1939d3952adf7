package com.meituan.android.walle;

/**
 * Stand-in for Walle's ChannelInfo (the channel reader is not served by the registry): the
 * channel written into a package.
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
