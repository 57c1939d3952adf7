/*
 * Lists the three states a socket can be in: connecting, connected or disconnected.
 */
package com.cmcc.aoe.ds;

public enum AoeSocketState  {
    AOE_SOCK_CONNETING,
    AOE_SOCK_CONNECTED,
    AOE_SOCK_DISCONNECTED
}
