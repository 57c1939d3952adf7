// Stand-in for the OneAPM (blueware) APM agent, not served: the page script it injects does nothing.
package com.blueware.agent.android.util;

public class JsScriptProvider {
    public static String getJsStr() {
        return "javascript:void(0);";
    }
}
