/*
 * Plain public-field holder for one record: ids, times, number, type and date.
 */
package com.cmcc.numberportable.bean;

public class InterceptPhone {

	public int _id;
	public int call_id;
	public int times;
	public String number;
	public int type;
	public long date;
}
