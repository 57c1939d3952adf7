/*
 * Turns socket connect and disconnect callbacks into state changes on the shared
 * AoeRuntime.stateMachine. The constructor ignores its context and the class keeps no state, so
 * every instance behaves the same.
 */
package com.cmcc.aoe.connection2;

import android.content.Context;

import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoeSocketError;
import com.cmcc.aoe.ds.AoeSocketState;

/**
 * AOE连接状态回调
 */
public class SocketEventHandler implements SocketCallback {

    private final String logTag = "AoeSocketEventHandler";

    public SocketEventHandler(Context ctx) {
    }

    @Override
    public void onConnected() {
        AoeRuntime.stateMachine.setSocketState(AoeSocketState.AOE_SOCK_CONNECTED);
    }

    @Override
    public void onDisconnected(int errorType) {

        // Every disconnect sets the DISCONNECTED state with a reason chosen by code. 0 and 1 each
        // have their own reason; 2 to 6 are connect errors; 0x10 to 0x13 (16 to 19) are write
        // errors; 0x20 to 0x23 (32 to 35) are read errors; 0x30 and 0x31 (48, 49) are close
        // errors. Any other value, negatives included, is reported as unknown, so a new code needs
        // its own case here.
        switch (errorType) {
        case 0:
            AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_CONNECT_MUCH);
            break;

        case 1:
            AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED,
                    AoeSocketError.AOE_SOCK_CONNECT_ILLEGALARG_EXCEPTION);
            break;

        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_CONNECT_EXCEPTION);
            break;

        case 0x10:
        case 0x11:
        case 0x12:
        case 0x13:
            AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_WRITE_EXCEPTION);
            break;

        case 0x20:
        case 0x21:
        case 0x22:
        case 0x23:
            AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_READ_EXCEPTION);
            break;

        case 0x30:
        case 0x31:
            AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_CLOSED_EXCEPTION);
            break;

        default:
            AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_UNKNOWN);
            break;
        }
    }

}
