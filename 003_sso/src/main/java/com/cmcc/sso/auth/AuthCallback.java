package com.cmcc.sso.auth;

import android.os.Bundle;

/**
 * Result of one auth request: a bundle with its resultCode (103000 = success) and data.
 */
public interface AuthCallback {
	/**
	 * Success here is 103000, unlike the 102000 in IoUtils' JSON results.
	 */
	void onResult(Bundle result);
}
