package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 版本检查时上报的设备信息。
 */
public class DeviceInfo implements Serializable {

	public String phonenumber;
	public String imei;
	public String type;
}
