// Stand-in for the QQ Open SDK result listener (not served), the type of shareToQQ's callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);
}
