/*
 * Two no-argument hooks report success or failure, and neither carries a result or any error
 * detail.
 */
package com.cmcc.numberportable.callback;

public interface Callback {
    void onSuccess();

    void onError();
}
