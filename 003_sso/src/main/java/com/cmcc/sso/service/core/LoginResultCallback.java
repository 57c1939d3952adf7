/*
 * Receives the result of a login authentication request. Any result code other than 103000 is
 * reported as an error on the business thread. On 103000 it records the request time and the
 * logged-in mark for the account, then goes on to a password login using the password from the
 * reply and the values captured at construction.
 */
package com.cmcc.sso.service.core;

import android.os.Bundle;

import com.cmcc.sso.auth.AuthCallback;
import com.cmcc.sso.auth.AuthStateStore;

final class LoginResultCallback
  implements AuthCallback
{
  private long requestTime;
  private String sourceId;
  private String account;
  private BusinessThread thread;
  private String loginChannel;
  private int serviceType;

  LoginResultCallback(BusinessThread businessThread, String account, long requestTime, String sourceId, String loginChannel, int serviceType)
  {
    this.account = account;
    this.requestTime = requestTime;
    this.thread = businessThread;
    this.sourceId = sourceId;
    this.loginChannel = loginChannel;
    this.serviceType = serviceType;
  }

  @Override
  public void onResult(Bundle bundle)
  {
    int i = bundle.getInt("resultCode");

    if (103000 != i)
    {
      BusinessThread.handleError(this.thread, i);
      return;
    }

    AuthStateStore.saveRequestTime(this.thread.context, this.account, this.requestTime);
    AuthStateStore.markAccountLoggedIn(this.thread.context, this.account);
    this.thread.loginWithPassword(this.account, bundle.getString("password"), this.sourceId, this.loginChannel, this.serviceType);
  }
}
