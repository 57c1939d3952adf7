package com.cmcc.sso.dynamic;

import android.content.Context;
import android.content.Intent;

import com.cmcc.sso.service.SsoService;

/**
 * Starts the SDK's sign-in service in this app.
 */
public class DynamicLauncher {
	private final Context context;

	public DynamicLauncher(Context context) {
		this.context = context;
	}

	public void start() {
		// An explicit intent to a service in this app; if the service is already running, it
		// receives another start instead of a second instance.
		context.startService(new Intent(context, SsoService.class));
	}
}
