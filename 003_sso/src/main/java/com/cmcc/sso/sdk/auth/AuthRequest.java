package com.cmcc.sso.sdk.auth;

import android.os.Bundle;

/**
 * One queued call of AuthnHelperCore: the command bundle and the listener its result goes to.
 */
final class AuthRequest {
  private final Bundle bundle;
  private final TokenListener listener;

  AuthRequest(Bundle bundle, TokenListener listener)
  {
    // The bundle is held as given, not copied; later changes by the caller show here.
    this.bundle = bundle;
    this.listener = listener;
  }

  Bundle getBundle()
  {
    return this.bundle;
  }

  TokenListener getListener()
  {
    return this.listener;
  }
}
