package com.cmcc.aoe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;

/**
 * The service's own wake-up broadcasts (reconnect, sleep ends, timeouts, stop): each one restarts
 * registration when the network is up, the stop action stops the service.
 */
class ConnectivityChangeReceiver extends BroadcastReceiver {

    private final AoeService service;

    ConnectivityChangeReceiver(AoeService service) {
        this.service = service;
    }

    /**
     * A stop request always stops the service. Any other wake-up is ignored while the gateway data
     * connection is open, so a working channel is not restarted.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.showTestInfo("AoeService", "receiver:" + action);
        if ("com.aoe.action.TO_STOP_AOESERVICE".equals(action)) {
            service.stopSelf();
        } else if (AoeRuntime.stateMachine.getState().getServiceState() != AoiState.AOI_GW_DATA_CONNECTION_OPEN) {
            // Setting the state is what drives the state machine to register again or wait.
            AoeRuntime.stateMachine.setServiceState(NetworkUtil.isNetworkAvailable(context)
                    ? AoiState.NETWORK_AVAILABLE : AoiState.NETWORK_NOT_AVAILABLE);
        }
    }
}
