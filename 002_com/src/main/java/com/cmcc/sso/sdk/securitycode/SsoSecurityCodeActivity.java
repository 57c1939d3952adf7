package com.cmcc.sso.sdk.securitycode;

import android.app.Activity;

import com.cmcc.sso.sdk.auth.TokenListener;

/**
 * The SMS security-code screen that AuthnHelper.openSecurityCodeActivity opens. Only the listener
 * hand-over stands: the screen itself is not in the source, and the core in this app answers
 * openSecurityCodeActivity with 102224 before the screen would be started.
 */
public class SsoSecurityCodeActivity extends Activity {
	/**
	 * Static, so the listener stays held after any screen closes, until something assigns it
	 * again.
	 */
	public static TokenListener tokenListener = null;
}
