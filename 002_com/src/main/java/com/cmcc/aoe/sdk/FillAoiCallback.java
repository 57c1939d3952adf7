/*
 * Lets an implementer add its own callbacks to a shared AoiCallbackSet.
 */
package com.cmcc.aoe.sdk;

public interface FillAoiCallback {

    public void fillCallbck(AoiCallbackSet callback);
}
