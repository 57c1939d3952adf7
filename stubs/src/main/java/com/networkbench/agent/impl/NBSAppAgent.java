// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: there is no APM server to report to.
package com.networkbench.agent.impl;

public class NBSAppAgent {
    public static void setUserIdentifier(String id) {
    }
}
