// Stand-in for the OneAPM agent (not served): there is no APM server here, so the agent never starts.
package com.oneapm.agent.android;

public class OneApmAgent {
    public static boolean isStarted() {
        return false;
    }
}
