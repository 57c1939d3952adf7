/*
 * Binds the SSO service of the app's own package on a background thread for the request in flight.
 * When binding is refused it either sends commands 5 and 6 as a direct HTTP request with the
 * core's httpCallback, or ends the request with 102001.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.service.SimpleQuickHttpRequest;

final class BindServiceTask extends AsyncTask
{
  private AuthnHelperCore core;
  private Bundle params;

  BindServiceTask(AuthnHelperCore core, Bundle params)
  {
    this.core = core;
    this.params = params;
  }

  /**
   * Drops any existing binding first and nulls ssoService, then binds core.connection with
   * BIND_AUTO_CREATE. A true return only means the bind was accepted; the service itself arrives
   * later through the connection.
   */
  private String bindSsoService()
  {
    if (null != core.connection)
    {
      core.connection.setActive(false);
      try
      {
        core.context.getApplicationContext().unbindService(core.connection);
      }
      catch (Exception e)
      {
      }
      core.ssoService = null;
    }
    Intent intent = new Intent();
    // The service class is looked up inside the calling app's own package.
    intent.setClassName(core.packageName, "com.cmcc.sso.service.SsoService");
    if (!core.context.getApplicationContext().bindService(intent, core.connection, Context.BIND_AUTO_CREATE))
    {
      Logger2.error("bind current app service[" + core.packageName + "] failed.");
      try
      {
        int nextCommandId = params.getInt("nextcommandid");
        // commands 5 and 6 can fall back to a direct HTTP request
        if ((nextCommandId == 5) || (nextCommandId == 6))
        {
          Logger2.debug("trying to use simple quick http request.");
          new SimpleQuickHttpRequest().excute(core.context, params, core.httpCallback);
          return null;
        }
      }
      catch (Exception e)
      {
        // Any exception on the fallback path also ends the request with 102001 below.
        Logger2.warn("no next command");
      }
      AuthnHelperCore.failWithCode(core, 102001);
    }
    else
    {
      Logger2.debug("bind service[" + core.packageName + "] SUCCESS.");
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] args)
  {
    return bindSsoService();
  }
}
