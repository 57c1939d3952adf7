// Stand-in for the Huawei HMS push SDK and its HMSAgent (not served): no HMS core runs on this machine.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
