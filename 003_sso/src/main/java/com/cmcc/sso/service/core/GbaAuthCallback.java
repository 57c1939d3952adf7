/*
 * Handles the reply of a GBA proxy exchange. On success with login parameters present, it sends a
 * GBA authentication request built from the reply's btid and ksnaf, and its result goes to
 * LoginResultCallback. Otherwise it clears the stored auth state and either reports a GBA failure
 * or tries another login method, depending on the requested login type.
 */
package com.cmcc.sso.service.core;

import android.os.Bundle;

import com.cmcc.sso.auth.AuthStateStore;
import com.cmcc.sso.auth.GbaAuthRequest;
import com.cmcc.proxy.ProxyCallback;

final class GbaAuthCallback
  implements ProxyCallback
{
  private BusinessThread thread;
  private Bundle loginParams;

  public GbaAuthCallback(BusinessThread businessThread, Bundle params)
  {
    this.thread = businessThread;
    this.loginParams = null;
    this.loginParams = params;
  }

  @Override
  public void callback(Bundle bundle)
  {
    boolean success = false;
    // A null bundle or a missing success key counts as failure.
    if ((bundle != null) && (bundle.containsKey("success")))
      success = bundle.getBoolean("success");

    if ((this.loginParams != null) && (success))
    {
      String btid = null;
      if ((bundle != null) && (bundle.containsKey("btid")))
        btid = bundle.getString("btid");

      String ksnaf = null;
      if ((bundle != null) && (bundle.containsKey("ksnaf")))
        ksnaf = bundle.getString("ksnaf");

      String sourceId = this.loginParams.getString("sourceId");
      String isSipApp = this.loginParams.getString("isSipApp");
      String username = this.loginParams.getString("username");
      String loginChannel = this.loginParams.getString("loginChannel");
      // The request time is taken here and saved later if the login succeeds, and nextcommandid is
      // passed on as the service type.
      new GbaAuthRequest(this.thread.context, btid, ksnaf, this.thread.params.getString("appid"), isSipApp).execute(new LoginResultCallback(this.thread, username, System.currentTimeMillis(), sourceId, loginChannel, this.thread.params.getInt("nextcommandid")));
      return;
    }

    AuthStateStore.clearState(this.thread.context);

    if (this.thread.params.getString("logintype").equals("gba"))
      this.thread.handleGbaFailure(null);
    else
      this.thread.loginByOtherWay();
  }
}
