package com.cmcc.sso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the SSO service: one call takes a command bundle and the channel for its answer.
 * The service runs in the app's own process, so the binder is used in-process.
 */
public interface ISsoService extends IInterface {

	void callback(Bundle bundle, IPCCallback callback) throws RemoteException;

	/**
	 * Without an onTransact override, only in-process calls reach callback.
	 */
	abstract class Stub extends Binder implements ISsoService {
		private static final String DESCRIPTOR = "com.cmcc.sso.service.ISsoService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISsoService asInterface(IBinder obj) {
			// A binder from another process, or one with another descriptor, gives null: there is
			// no proxy class.
			return obj == null ? null : (ISsoService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
