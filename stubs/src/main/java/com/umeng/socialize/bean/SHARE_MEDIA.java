package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng Social SDK's SHARE_MEDIA (old 4.x API, not served): the share platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA,
    SMS,
    GENERIC
}
