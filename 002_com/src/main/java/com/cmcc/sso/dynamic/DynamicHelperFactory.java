package com.cmcc.sso.dynamic;

import android.content.Context;

import com.cmcc.sso.sdk.auth.AuthnHelperCore;
import com.cmcc.sso.sdk.auth.IAuthHelper;
import com.cmcc.sso.service.SsoServiceDao;
import com.cmcc.sso.service.core.BusinessThread;

/**
 * Hands out the SDK core: the IAuthHelper that AuthnHelper forwards to, and the SsoServiceDao that
 * runs the core's commands. The core ships in this app, so nothing is loaded from a file.
 */
public class DynamicHelperFactory {

	public static IAuthHelper createHelper(Context ctx) {
		// Each call makes and initialises a new core; nothing is shared between callers.
		AuthnHelperCore core = new AuthnHelperCore();
		core.init(ctx);
		return core;
	}

	/**
	 * A new command thread for each caller; it ends when its packets are done.
	 */
	public static SsoServiceDao create(Context ctx) {
		// The application context is passed so that the thread keeps no reference to a screen.
		return new BusinessThread(ctx.getApplicationContext());
	}
}
