/*
 * Handles uncaught exceptions by logging the throwable and then either passing control to the
 * application's onFC or, when no application instance is available, killing the current process.
 */
package com.cmcc.numberportable.exception;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.log.Logger;

public class UncaughtException implements Thread.UncaughtExceptionHandler {
	private final static String TAG = "UncaughtException";

	private Thread.UncaughtExceptionHandler mUeHandler;

	public UncaughtException() {
		// Records whichever default handler is installed when this object is built.
		mUeHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Logger.e(TAG, "", e);

		onFC();
	}

	private void onFC() {
		AndroidApplication app = AndroidApplication.getApplication();
		if (app != null) {
			Logger.e(TAG, "UncaughtException-->onFC");
			app.onFC();
		} else {
			Logger.e(TAG, "UncaughtException-->killProcess");

			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}

}
