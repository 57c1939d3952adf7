/*
 * Formats millisecond timestamps for message and call lists in the device's default time zone,
 * choosing shorter text the closer the time is to the current day. The one-argument getDate and
 * getPreciseDate use the shared SimpleDateFormat fields. getDetailTime and the two-argument
 * getDate build their text from Calendar fields, which getDoubleTime pads to two digits.
 */
package com.cmcc.numberportable.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MsgUtilDate {
	
	private static SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");

	private static SimpleDateFormat sdfThisYear = new SimpleDateFormat("MM-dd");

	private static SimpleDateFormat sdfOtherYear = new SimpleDateFormat("yyyy-MM-dd");

	private static SimpleDateFormat sdfPreciseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * 格式化联系人通话记录时间
	 * @param time
	 * @return
	 */
	public static String getDate(Long time) {
		String resultStr = "";
		Calendar nowCal = Calendar.getInstance();
		int nowYear = nowCal.get(Calendar.YEAR);
		int nowMonth = nowCal.get(Calendar.MONTH);
		int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
		Calendar oldCal = Calendar.getInstance();
		// A null time throws NullPointerException here when it is unboxed.
		oldCal.setTimeInMillis(time);
		int oldYear = oldCal.get(Calendar.YEAR);
		int oldMonth = oldCal.get(Calendar.MONTH);
		int oldDay = oldCal.get(Calendar.DAY_OF_MONTH);
		// The same calendar day as now gives "HH:mm", the same year gives "MM-dd", and anything
		// else gives "yyyy-MM-dd".
		if((nowYear == oldYear) && (nowMonth == oldMonth) && (nowDay== oldDay)){
			resultStr = sdfToday.format(oldCal.getTime());
		}else if(nowYear == oldYear){
			resultStr = sdfThisYear.format(oldCal.getTime());
		}else{
			resultStr = sdfOtherYear.format(oldCal.getTime());
		}
		return resultStr;
	}
	
	public static String getDoubleTime(String time){
		// Pads only a one-character string, so "7" becomes "07", while "12" and "" are returned
		// unchanged.
		if(time.length() == 1){
			time = "0"+time;
		}
		return time;
	}
	
	/**
	 * 格式化时间
	 * @param time
	 * @return
	 */
	public static String getDetailTime(Long time){
		StringBuffer sb= new StringBuffer();
        Date curDate  = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // HOUR_OF_DAY is the 24-hour field, so the result runs from "00:00:00" to "23:59:59".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return sb.append(getDoubleTime(hour+"")+":"+getDoubleTime(minute+"")+":"+getDoubleTime(second+"")).toString();
	}
	
	/**
	 * 格式化联系人通话记录时间
	 * @param time
	 * @return
	 */
	public static String getDate(Long time,Long nowTime) {
		int nowDay;
		int nowMonth;
		int nowYear;
		StringBuffer sb= new StringBuffer();
        Date curDate  = new Date(nowTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads 0 and is shifted to 1 before being padded
        // to "01".
        nowMonth = calendar.get(Calendar.MONTH)+1;
        nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int curYear ;
        int curMonth ;
        int curDay ;
        Date oldDate  = new Date(time);
        Calendar oldCal = Calendar.getInstance();
        oldCal.setTime(oldDate);
        curYear = oldCal.get(Calendar.YEAR);
        curMonth = oldCal.get(Calendar.MONTH)+1;
        curDay = oldCal.get(Calendar.DAY_OF_MONTH);
        // Returns an empty string when time falls on the same calendar day as nowTime.
        if(nowYear == curYear && nowMonth == curMonth && nowDay == curDay){
        	return "";
        }
        return sb.append(curYear+"-"+getDoubleTime(curMonth+"")+"-"+getDoubleTime(curDay+"")).toString();
	}
	
	public static String getPreciseDate(long time){
        Calendar oldCal = Calendar.getInstance();
        oldCal.setTimeInMillis(time);
        // Keeps the year and minutes for every time, unlike getDate, which drops fields for recent
        // times.
        return sdfPreciseDate.format(oldCal.getTime());
	}
}
