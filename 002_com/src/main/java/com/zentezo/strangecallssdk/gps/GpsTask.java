/*
 * Finds the device position once and reports it through GpsTaskCallBack, or reports a timeout. The
 * constructor registers a GPS listener right away. run, on this thread, polls the last known
 * network location until a location arrives from either source or the time limit passes, and then
 * removes the listener. The caller must create the task and then call start; a location ends the
 * wait without the timeout callback.
 */
package com.zentezo.strangecallssdk.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zentezo.strangecallssdk.bean.GpsData;
import com.zentezo.strangecallssdk.utils.StrangeLog;

/***
 * GPS线程
 */
public class GpsTask extends Thread {

	private GpsTaskCallBack callBk = null;
	private Context context = null;
	private LocationManager locationManager = null;
	private LocationListener locationListener = null;
	private Location location = null;

	/**
	 * Loop exit flags: run sets TIME_OUT when the limit passes, and the GPS listener sets
	 * DATA_CONNTECTED when it delivers a location.
	 */
	private boolean TIME_OUT = false;
	private boolean DATA_CONNTECTED = false;
	/**
	 * 定位最长时间(单位毫秒)
	 */
	private long TIME_DURATION = 5 * 1000;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param gpsTaskCallBack
	 *            回调接口
	 */
	public GpsTask(final Context context, GpsTaskCallBack gpsTaskCallBack) {
		this.callBk = gpsTaskCallBack;
		this.context = context;
		gpsInit();
	}

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param gpsTaskCallBack
	 *            回调接口
	 * @param timeDuration
	 *            超时时间(毫秒)
	 */
	public GpsTask(final Context context, GpsTaskCallBack gpsTaskCallBack,
			long timeDuration) {
		this.callBk = gpsTaskCallBack;
		this.context = context;
		this.TIME_DURATION = timeDuration;
		gpsInit();
	}

	/**
	 * 初始化 GPS
	 */
	private void gpsInit() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// With the GPS provider disabled, run() still polls the network location until the time
		// limit passes.
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gpsEnabled) {
			StrangeLog.d("GpsTask", "GPS provider disabled");
		}
		locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				DATA_CONNTECTED = true;
				callBk.gpsConnected(transData(location));
			}
		};
		try {
			// Asks for updates with no minimum interval and at least 100 metres between fixes,
			// delivered on the looper of the thread that built the task; any exception from the
			// request is swallowed, leaving only the polling in run.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 100, locationListener);
		} catch (Exception e) {
		}

	}

	@Override
	public void run() {
		try {
			StrangeLog.d("GpsTask", "GpsTask running");
			long timeStart = System.currentTimeMillis();
			while (!TIME_OUT && !DATA_CONNTECTED) {
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null && callBk!=null) {
					callBk.gpsConnected(transData(location));
					break;
				}
				// With the default 5000 ms limit and 300 ms sleeps, about 17 polls run before
				// distance exceeds the limit and TIME_OUT is set.
				sleep(300);
				long distance = System.currentTimeMillis() - timeStart;
				if (distance > TIME_DURATION) {
					TIME_OUT = true;
					break;
				}
			}
			// Runs after either exit path, so the GPS listener is removed whether or not a
			// location came.
			locationManager.removeUpdates(locationListener);
			locationManager = null;
			locationListener = null;
			if (TIME_OUT && callBk!=null) {
				callBk.gpsConnectedTimeOut();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转换数据
	 * 
	 * @param location
	 *            定位结果
	 * @return GPS数据，location为null时返回null
	 */
	private GpsData transData(Location location) {
		GpsData data = null;
		if (location != null) {
			data = new GpsData();
			data.latitude = location.getLatitude();
			data.longitude = location.getLongitude();
		}
		return data;
	}

}
