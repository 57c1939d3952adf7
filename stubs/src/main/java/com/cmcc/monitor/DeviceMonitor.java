package com.cmcc.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * Stand-in for the operator's device monitor (com.cmcc.monitor, not in the tree): a small working
 * replacement that watches the network connection; once started, every connectivity change is
 * reported as message 1 to the handler given last to getInstance (none when it is null).
 */
public class DeviceMonitor {
	/** Whether callers start the monitor. */
	public static boolean enabled = true;

	private static DeviceMonitor instance;

	private final Context context;
	private Handler handler;
	private boolean started;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			Handler h = handler;
			if (h != null) {
				h.sendEmptyMessage(1);
			}
		}
	};

	private DeviceMonitor(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceMonitor getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new DeviceMonitor(context);
		}
		instance.handler = handler;
		return instance;
	}

	/** Registers for connectivity changes; a second start keeps the one registration. */
	public synchronized void start() {
		if (!started) {
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			started = true;
		}
	}
}
