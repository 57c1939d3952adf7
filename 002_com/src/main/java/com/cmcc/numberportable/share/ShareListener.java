/*
 * Callback told which platform a share was just dispatched to.
 */
package com.cmcc.numberportable.share;

public interface ShareListener {
    void onComplete(SHARE_PLATFORM platform);
}
