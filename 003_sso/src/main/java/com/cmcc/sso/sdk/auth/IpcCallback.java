package com.cmcc.sso.sdk.auth;

import android.os.Bundle;

import com.cmcc.sso.service.IPCCallback;
import com.cmcc.sso.util.Logger2;

/**
 * The service's answer to the core. An answer whose request number is not the pending one (a
 * request that already ended, e.g. by the overdue timer) is dropped.
 */
final class IpcCallback extends IPCCallback.Stub {
  private final AuthnHelperCore core;

  IpcCallback(AuthnHelperCore core)
  {
    this.core = core;
  }

  @Override
  public void callback(Bundle bundle)
  {
    // A bundle that carries no request number reads as -1.
    long number = bundle.getLong("reqestNumber", -1L);
    // An answer is handled only while its number equals the pending one; any other is logged and
    // dropped.
    if (number != this.core.requestNumber)
    {
      Logger2.warn("answer for request " + number + " is not the pending one, dropped.");
      return;
    }
    AuthnHelperCore.clearRequestNumber(this.core, number);
    this.core.handleResult(bundle);
  }
}
