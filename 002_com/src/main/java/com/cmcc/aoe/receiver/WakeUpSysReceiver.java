/*
 * Reacts to two wake-up broadcasts. The wakeupsys action sends a heartbeat through the
 * GwConnection singleton on AoeRuntime.executor. The nocard.sleep action, unless the gateway data
 * connection is open, sets the shared state machine to network available or unavailable. It then
 * broadcasts a "closed" notice to this package.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.connection.GwConnection;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;

/**
 * 唤醒时发送心跳包；无卡休眠时按网络状态更新状态机并发出广播
 */
public class WakeUpSysReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String appid = intent.getStringExtra("com.synolor.aoe.prod.wakeupsys");
        String action = intent.getAction();
        String pack = intent.getStringExtra("com.synolor.aoe.bundlekey.packname");
        Log.showTestInfo("WakeUpSysReceiver", "onReceive action :" + action + ",appid:" + appid + ",cur" +
                context.getPackageName());
        // A package-name mismatch is only logged, and handling continues regardless.
        if (!context.getPackageName().equals(pack)) {
            Log.showTestInfo("WakeUpSysReceiver", "warn packError:" + pack);
        }
        if ("com.synolor.aoe.prod.wakeupsys".equals(action)) {
            final GwConnection gw = GwConnection.getInstance();
            if (gw != null) {
                Log.showTestInfo("WakeUpSysReceiver", "onReceive send heart");
                // The heartbeat runs on the shared executor rather than inside onReceive, which
                // runs on the main thread.
                AoeRuntime.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        gw.sendHeartbeat();
                    }
                });
            } else {
                Log.showTestInfo("WakeUpSysReceiver", "onReceive send heart===error gw null");
            }
        } else if ("com.synolor.aoe.nocard.sleep".equals(action)) {
            // While the gateway data connection is open, the state is left alone and no "closed"
            // broadcast is sent.
            if (AoeRuntime.stateMachine.getState().getServiceState() != AoiState.AOI_GW_DATA_CONNECTION_OPEN) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_AVAILABLE);
                } else {
                    AoeRuntime.stateMachine.setServiceState(AoiState.NETWORK_NOT_AVAILABLE);
                }
                Intent sleep = new Intent("com.synolor.aoe.nocard.sleep.closed");
                // setPackage keeps the "closed" broadcast within this application.
                sleep.setPackage(context.getPackageName());// 指定应用程序包名
                context.sendBroadcast(sleep);
            } else {
                Log.showTestInfo("WakeUpSysReceiver", "state conopen=======");
            }
        }

    }

}
