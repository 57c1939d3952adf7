// Stand-in for the OneAPM agent (not served): its webview switch, off.
package com.oneapm.agent.android.core.utils;

public class AgentConfig {
    public static boolean SWITCH_WEBVIEW = false;
}
