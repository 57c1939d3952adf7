package com.cmcc.sso.sdk.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.cmcc.sso.service.ISsoService;
import com.cmcc.sso.util.Logger2;

/**
 * Connection for one request: once the service is bound, the request's bundle is sent to it.
 * active marks a live binding; BindServiceTask clears it before it unbinds and binds again, so
 * that unbinding is not taken for a lost service.
 */
final class SsoServiceConnection implements ServiceConnection {
  private final AuthnHelperCore core;
  private final Bundle bundle;
  private boolean active = false;

  SsoServiceConnection(AuthnHelperCore core, Bundle bundle)
  {
    this.core = core;
    this.bundle = bundle;
  }

  void setActive(boolean active)
  {
    this.active = active;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    // Set first, so from here on a disconnect is taken as a lost service.
    this.active = true;
    this.core.ssoService = ISsoService.Stub.asInterface(service);
    // asInterface gives null when the binder is not a local ISsoService, e.g. one from another
    // process, since the stub has no proxy.
    if (this.core.ssoService == null)
    {
      Logger2.error("sso service has no interface.");
      AuthnHelperCore.failWithCode(this.core, 102002);
      return;
    }
    AuthnHelperCore.sendRequest(this.core, this.bundle);
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    this.core.ssoService = null;
    // Without active (cleared before a planned unbind) no error is reported; ssoService is dropped
    // either way.
    if (this.active)
      AuthnHelperCore.failWithCode(this.core, 102001);
  }
}
