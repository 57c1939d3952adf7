/*
 * Reports a failed authentication step to the business thread, choosing which error code to pass
 * along and whether to clear the account's saved state.
 */
package com.cmcc.sso.service.core;

import android.os.Bundle;

import com.cmcc.sso.auth.AuthCallback;
import com.cmcc.sso.auth.AuthStateStore;

final class AuthErrorCallback
  implements AuthCallback
{
  private String account;
  private BusinessThread thread;

  AuthErrorCallback(BusinessThread businessThread, String account)
  {
    this.thread = businessThread;
    this.account = account;
  }

  @Override
  public void onResult(Bundle bundle)
  {
    if (bundle != null)
    {
      int i = bundle.getInt("resultCode");
      String code = "" + i;
      // A code such as 102101 is passed through as is, while any other code, or a null bundle,
      // falls through and reports 102000.
      if (code.startsWith("102"))
      {
        BusinessThread.handleError(this.thread, i);
        return;
      }
      if (103000 != i)
        AuthStateStore.clearAccountState(this.thread.context, this.account);
    }
    BusinessThread.handleError(this.thread, 102000);
  }
}
