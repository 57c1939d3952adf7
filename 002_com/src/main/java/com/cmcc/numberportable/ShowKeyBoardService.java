package com.cmcc.numberportable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Passes the main screen's keyboard requests on to the call list: each start shows or hides its
 * dial pad ("com.show.keyboard"); a start with the extra "clear" clears the typed number instead
 * ("com.clear.number"). The service stops itself after each request.
 */
public class ShowKeyBoardService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent request = new Intent();
		// A null intent is treated as a keyboard request.
		if (intent != null && intent.getBooleanExtra("clear", false)) {
			request.setAction("com.clear.number");
			// clear_number carries the empty text for the field.
			request.putExtra("clear_number", "");
		} else {
			request.setAction("com.show.keyboard");
		}
		sendBroadcast(request);
		// stopSelf(startId) stops the service only if no newer start has come in meanwhile.
		stopSelf(startId);
		// The service is not restarted after being killed, so a lost request is not replayed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
