package com.cmcc.sso.sdk.auth;

import android.os.Bundle;

/**
 * Runs on the core's executor and puts one call into the request queue.
 */
final class ExecuteTask implements Runnable {
  private final AuthnHelperCore core;
  private final Bundle bundle;
  private final TokenListener listener;

  ExecuteTask(AuthnHelperCore core, Bundle bundle, TokenListener listener)
  {
    this.core = core;
    this.bundle = bundle;
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Runs on the executor's thread, so the queue is changed there and not on the caller's thread.
    AuthnHelperCore.enqueueRequest(this.core, new AuthRequest(this.bundle, this.listener));
  }
}
