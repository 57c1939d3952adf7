package com.cmcc.sso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Answer channel from the SSO service to the caller's core. The service runs in the app's own
 * process, so the binder is used in-process (no parcel transactions).
 */
public interface IPCCallback extends IInterface {

	void callback(Bundle bundle) throws RemoteException;

	/**
	 * No onTransact is overridden, so calls arriving through a remote binder do not reach
	 * callback.
	 */
	abstract class Stub extends Binder implements IPCCallback {
		private static final String DESCRIPTOR = "com.cmcc.sso.service.IPCCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPCCallback asInterface(IBinder obj) {
			// Only a local object is returned: with no proxy class, a binder from another process
			// gives null.
			return obj == null ? null : (IPCCallback) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
