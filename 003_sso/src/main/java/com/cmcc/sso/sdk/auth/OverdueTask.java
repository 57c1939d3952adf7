package com.cmcc.sso.sdk.auth;

import java.util.TimerTask;

/**
 * Fires when the service has not answered in time: the request ends with 102302.
 */
final class OverdueTask extends TimerTask {
  private final AuthnHelperCore core;

  OverdueTask(AuthnHelperCore core)
  {
    this.core = core;
  }

  @Override
  public void run()
  {
    // Runs on the Timer's thread, not on the thread that sent the request.
    AuthnHelperCore.failWithCode(this.core, 102302);
  }
}
