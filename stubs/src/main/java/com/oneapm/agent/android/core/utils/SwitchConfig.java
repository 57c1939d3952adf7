// Stand-in for the OneAPM agent (not served): its feature switches, all off.
package com.oneapm.agent.android.core.utils;

public class SwitchConfig {
    public static boolean SWITCH_WEBVIEW = false;
    public static boolean SWITCH_HTTP = false;
}
