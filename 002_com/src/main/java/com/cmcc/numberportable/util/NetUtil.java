package com.cmcc.numberportable.util;

/**
 * The network helpers of the older screens: those of utils.NetUtil.
 */
public class NetUtil extends com.cmcc.numberportable.utils.NetUtil {
}
