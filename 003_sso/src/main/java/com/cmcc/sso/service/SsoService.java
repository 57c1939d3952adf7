package com.cmcc.sso.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cmcc.sso.dynamic.DynamicHelperFactory;

/**
 * The SSO service that AuthnHelperCore binds ("com.cmcc.sso.service.SsoService" in the app's own
 * package): each command is queued on a command thread and answered through its IPCCallback.
 */
public class SsoService extends Service {

	private final ISsoService.Stub binder = new ISsoService.Stub() {
		@Override
		public void callback(Bundle bundle, IPCCallback callback) {
			// A dao is made for each call; the packet is queued before startProcess so the thread
			// finds it when it begins.
			SsoServiceDao dao = DynamicHelperFactory.create(SsoService.this);
			dao.addPacket(bundle, callback);
			dao.startProcess();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
