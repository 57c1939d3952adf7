/*
 * Shared constants and static state for the call list, plus two formatters: one for call durations
 * and one for call timestamps relative to today.
 */
package com.cmcc.numberportable.callrecord;

import android.os.Build;

import com.cmcc.numberportable.bean.InterceptPhone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Utils {

	/**
	 * Numeric call-type codes compared against call records.
	 */
	public static int CALL_RECEIVE = 1;
	public static int CALL_DIAL = 2;
	public static int CALL_MISS = 3;
	public static int VOICEMAIL_TYPE = 4;
	public static int CUT_DOWN = 5;
	public static int CUT_DOWN2 = 8;
	public static int CUT_DOWN1 = 10;
	/**
	 * 是否为酷派手机
	 */
	public static boolean isCooipad = (Build.MODEL.equals("Coolpad8729")) ? true : false;
	/**
	 * No initializer, so it stays null until assigned elsewhere.
	 */
	public static HashMap<String, InterceptPhone> interceptPhoneMap ;
	
	public static Map<String , String> allCallPlaceMap ;

	public static HashMap<String, Object> allCallMessageMap ;
	
	public static final String[] INTERCEPT_KINDS = new String[]{"响铃一声","黑名单","只接受通讯录","只接受白名单","全部拦截"};
	
	public static String number;
	public static boolean isReceive;
	/*是否显示拦截信息*/
	public static boolean showDialog;
	
	/**
	 * Shows only the largest unit that applies. 90000 gives "通话1天", 3700 gives "通话1小时1分钟", and
	 * exactly 60 still gives "通话60秒".
	 */
	public static String getTimeBySecond(int callDuration) {
		StringBuffer sb = new StringBuffer("通话");

		if(callDuration>24*60*60){
			sb.append(callDuration/3600/24).append("天");
		}else if (callDuration > 60 * 60 && callDuration <= 24 * 60 * 60) {
			sb.append(callDuration / 60 / 60).append("小时").append(callDuration % 3600 / 60).append("分钟");
		} else if (callDuration > 60&&callDuration<=60*60) {
			sb.append(callDuration / 60).append("分钟");
		} else {
			sb.append(callDuration).append("秒");
		}
		return sb.toString();
	}
	
	public static String getTimeString(String recordTime) {
		if(recordTime != null&&!recordTime.equals("")){
		// recordTime is epoch milliseconds as text; a non-numeric value makes Long.parseLong
		// throw.
		Date date = new Date(Long.parseLong(recordTime));
	    SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
	    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
	    String recordtime = timeformat.format(date);
	    String recorddate = dateformat.format(date);
	    String[] recordtimes = recordtime.split(":");
	    String[] recorddates = recorddate.split("-");
	    
	    long now = System.currentTimeMillis();
	    Date date1 = new Date(now);
	    String nowdate = dateformat.format(date1);
	    
	    Calendar recordCalendar = Calendar.getInstance();
	    Calendar nowCalendar = Calendar.getInstance();
	    
	    try {
			// Parsing the formatted dates back drops the time of day, so the loop below counts
			// whole calendar days.
			recordCalendar.setTime(dateformat.parse(recorddate));
			nowCalendar.setTime(dateformat.parse(nowdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    
	    int n = 0;
	    // n counts days stepped until the record date passes today: 1 for today, 2 for yesterday.
	    while(!recordCalendar.after(nowCalendar)){
	    	++n;
	    	recordCalendar.add(Calendar.DAY_OF_MONTH, 1);
	    }
	    
	    // Same day shows HH:mm, up to 366 days shows month and day, and anything older shows the
	    // full date.
	    return n > 366 ? recorddates[0]+"年"+recorddates[1]+"月"+recorddates[2]+"日" : 
    		(n > 1 ? recorddates[1]+"月"+recorddates[2]+"日" : recordtimes[0]+":"+recordtimes[1]);
		}
		
		return "";
	}
}
