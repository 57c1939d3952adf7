package com.zentezo.strangecallssdk.gps;

import com.zentezo.strangecallssdk.bean.GpsData;

/**
 * GPS回调函数
 */
public interface GpsTaskCallBack {

	/**
	 * 数据连接成功
	 * 
	 * @param gpsData
	 *            GPS数据
	 */
	public void gpsConnected(GpsData gpsData);

	/**
	 * 超时
	 */
	public void gpsConnectedTimeOut();

}
