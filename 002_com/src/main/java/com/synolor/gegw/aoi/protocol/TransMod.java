/*
 * Transfer modes; NotiPostBase stores Sync as 0 and Async as 1.
 */
package com.synolor.gegw.aoi.protocol;

public enum TransMod
{

    Sync, Async;
}
