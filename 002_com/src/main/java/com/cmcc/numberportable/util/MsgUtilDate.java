/*
 * Formats message timestamps, given in epoch milliseconds, into display strings using the default
 * time zone. getDate(Long) picks a shorter format the closer the message is to now. getDetailTime
 * gives a zero-padded clock time, and getPreciseDate gives the date plus minute. The two-argument
 * getDate compares two instants by calendar day. The four formatters are static and shared by
 * every caller.
 */
package com.cmcc.numberportable.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MsgUtilDate {

	private static SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sdfThisYear = new SimpleDateFormat("MM-dd");
	private static SimpleDateFormat sdfOtherYear = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sdfPreciseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static String getDate(Long msgTime) {
		Calendar nowTime = Calendar.getInstance();
		int nowYear = nowTime.get(Calendar.YEAR);
		int nowMonth = nowTime.get(Calendar.MONTH);
		int nowDay = nowTime.get(Calendar.DATE);
		Calendar msgCal = Calendar.getInstance();
		msgCal.setTimeInMillis(msgTime);
		int mYear = msgCal.get(Calendar.YEAR);
		int mMonth = msgCal.get(Calendar.MONTH);
		int mDate = msgCal.get(Calendar.DATE);
		// Same year, month and day as now gives HH:mm, for example 09:05. The same year on another
		// day gives MM-dd, and any other year gives yyyy-MM-dd.
		return nowYear == mYear && nowMonth == mMonth && nowDay == mDate ? 
				sdfToday.format(msgCal.getTime()) : (
						nowYear == mYear ? sdfThisYear.format( msgCal.getTime()) : sdfOtherYear.format( msgCal.getTime()));
	}
	
	public static String getDoubleTime(String time){
		// Pads a one-character string with a leading zero, so "7" becomes "07", while "12" and ""
		// pass through unchanged; a null argument throws NullPointerException.
		return time.length() == 1 ? "0" + time : time;
	}
	
	public static String getDetailTime(Long msgTime) {
		StringBuffer time = new StringBuffer();

		Date date = new Date(msgTime);

		Calendar msgCal = Calendar.getInstance();
		msgCal.setTime(date);
		int mHour = msgCal.get(Calendar.HOUR_OF_DAY);
		int mMin = msgCal.get(Calendar.MINUTE);
		int mSec = msgCal.get(Calendar.SECOND);
		// Hour 9, minute 5, second 0 yields "09:05:00"; HOUR_OF_DAY keeps the 24-hour range 0-23.
		time.append(getDoubleTime(mHour+"") + ":" + getDoubleTime(mMin+"") + ":" + getDoubleTime(mSec+""));
		return time.toString();
	}
	
	public static String getDate(Long myTime, Long msgTime) {
		StringBuffer time = new StringBuffer();

		Date date = new Date(msgTime);

		Calendar msgCal = Calendar.getInstance();
		msgCal.setTime(date);
		int mYear = msgCal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 here and for tMonth before padding.
		int mMonth = msgCal.get(Calendar.MONTH) + 1;
		int mDate = msgCal.get(Calendar.DATE);

		Calendar toCal = Calendar.getInstance();
		Date today = new Date(myTime);
		toCal.setTime(today);
		int tYear = toCal.get(Calendar.YEAR);
		int tMonth = toCal.get(Calendar.MONTH) + 1;
		int tDate = toCal.get(Calendar.DATE);
		
		
        // Returns "" when both instants fall on the same local day; otherwise it returns the day
        // of myTime as yyyy-MM-dd with padded month and day.
        if(mYear == tYear && mMonth == tMonth && mDate == tDate){
        	//同一天
        	return "";
        }else{
        	time.append(tYear+""+"-"+getDoubleTime(tMonth+"")+"-"+getDoubleTime(tDate+""));
        	return time.toString();
        }
	}
	
	public static String getPreciseDate(long time){
		Calendar msgCal = Calendar.getInstance();
		msgCal.setTimeInMillis(time);
		return sdfPreciseDate.format(msgCal.getTime());
	}
}
