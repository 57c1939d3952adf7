/*
 * Requests a position fix from the location client library and saves its latitude and longitude as
 * strings in the SDK settings. init keeps a single static instance. The constructor configures and
 * starts the client and also starts a thread that stops it after ten seconds. The first callback
 * with a location, or that timer, calls stopLocation. stopLocation unregisters the listener, stops
 * the client and clears the context and the static instance, so a later init builds a new one.
 */
package com.zentezo.strangecallssdk.gps;

import android.content.Context;

import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Baidu渠道获取位置信息
 */
public class BaiduLocationUtils implements BDLocationListener {

	private Context mContext = null;

	private static BaiduLocationUtils locationUtils;
	
	public BaiduLocationUtils(Context context) {
		this.mContext = context;
		initBaiduConfig();
		StrangeLog.e("locationUtils","初始化");
	}

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		// A second init while a request is still running only logs; once stopLocation has cleared
		// the instance, init starts a fresh request.
		if(locationUtils == null){
			locationUtils = new BaiduLocationUtils(context);
			StrangeLog.e("locationUtils", "new:"+locationUtils);
		}else{
			StrangeLog.e("locationUtils", ""+locationUtils);
		}
		
	}

	public LocationClient mLocationClient = null;

	/**
	 * 初始化百度定位的配置
	 */
	public void initBaiduConfig() {
		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		StrangeLog.e("locationUtils", "Constant.US_GPS:"+Constant.US_GPS);
		// GPS use follows Constant.US_GPS; a scan span of 1000 asks for a fix every second, and
		// the coordinate type, address type and 8000 timeout values are passed to the client as
		// given.
		option.setOpenGps(Constant.US_GPS);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(1000);
		option.setTimeOut(8000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Hard stop after ten seconds, so the client does not keep scanning when no location
		// callback ever arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10 * 1000);
				} catch (Throwable e) {
					StrangeLog.e("locationUtils","Sleep:" + e.toString());
				}
				StrangeLog.e("locationUtils","Sleep timeout:" + mLocationClient);
				stopLocation();
			}
		}).start();
		StrangeLog.e("locationUtils","mLocationClient:" + mLocationClient);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location only logs, and the client keeps running until a later callback or the
		// ten-second stop.
		if (location != null) {
			StrangeLog.e("BDLocation", "location getAddrStr:"
					+ location.getAddrStr() + ";mLocationClient:"
					+ mLocationClient);
		} else {
			StrangeLog.e("BDLocation", "location null:" + mLocationClient);
		}
		if (null != location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			if (latitude != Double.MIN_VALUE || longitude != Double.MIN_VALUE) {
				StrangeCallsSdkSetting sdkSetting = new StrangeCallsSdkSetting(mContext);
				sdkSetting.putString("latitude",
						String.valueOf(latitude));
				sdkSetting.putString("longitude",
						String.valueOf(longitude));
				StrangeLog.e("BDLocation","latitude:" + latitude + ";longitude:" + longitude);
				stopLocation();
			} else {
				StrangeLog.e("BDLocation", "baidu location fail");
				StrangeLog.e("BDLocation", "stop mLocationClient:" + mLocationClient);
				stopLocation();
			}
		}
	}

	/**
	 * 停止定位并释放引用
	 */
	private void stopLocation() {
		StrangeLog.e("BDLocation", "stop mLocationClient:" + mLocationClient);
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			mLocationClient = null;
		}
		if (mContext != null) {
			mContext = null;
		}
		if(locationUtils != null){
			locationUtils = null;
		}
	}

}
