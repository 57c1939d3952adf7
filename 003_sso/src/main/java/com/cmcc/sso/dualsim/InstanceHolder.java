/*
 * Holds the shared provider, built on this class's first initialization.
 */
package com.cmcc.sso.dualsim;

public final class InstanceHolder {
    static DualSimProvider INSTANCE = new DualSimProvider((byte) 0);
}
