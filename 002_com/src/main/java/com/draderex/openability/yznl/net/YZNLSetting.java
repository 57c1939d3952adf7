package com.draderex.openability.yznl.net;

public class YZNLSetting {

	// 产品属性标识
	public static final String PLUGTYPE = "YZNL";
	// 产品渠道标识
	public static final String PLUGCH = "DHT";
	// 插件版本
	public static final String PLUGVER = "1.0.0";
	public static String PLUGURL = "http://203.0.113.10:9040/opencapacity/service";

	// 协议号
	public static final String PROTOCOL = "1.0.0";

}
