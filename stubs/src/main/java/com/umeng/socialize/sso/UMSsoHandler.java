package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng Social SDK's UMSsoHandler (not served): a platform's sign-in that an
 * activity result is handed back to.
 */
public abstract class UMSsoHandler {

    public abstract int getRequestCode();

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
