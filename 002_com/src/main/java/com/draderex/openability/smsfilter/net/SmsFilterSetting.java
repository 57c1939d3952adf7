/*
 * Constants for the SMS filter network layer; PLUGTYPE and PLUGCH make up the plug header in
 * SmsFilterHttpApi, and only PLUGURL can be reassigned.
 */
package com.draderex.openability.smsfilter.net;

public class SmsFilterSetting {

	public static final String PROTOCOL 			= "1.0.0";

	public static final String PLUGVER 			    = "1.0.0";

	public static String PLUGURL                    = "http://203.0.113.10:9040/opencapacity/service";
	
	public static final String PLUGTYPE             = "YZNL";
	
	public static final String PLUGCH             	= "DHT";
	
}
