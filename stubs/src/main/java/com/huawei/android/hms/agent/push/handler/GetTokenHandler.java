// Stand-in for the Huawei HMS push SDK and its HMSAgent (not served): no HMS core runs on this machine.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
