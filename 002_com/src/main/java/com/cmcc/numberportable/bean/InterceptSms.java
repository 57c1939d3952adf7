/*
 * Plain public-field holder for one message record: ids, type, number, date and body.
 */
package com.cmcc.numberportable.bean;

public class InterceptSms {

	public int _id;
	public int thread_id;
	public int type;
	public String number;
	public long date;
	public int temp_id;
	public String body;
}
