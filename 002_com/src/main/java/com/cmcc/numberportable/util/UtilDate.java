/*
 * Formats epoch-millisecond times and second counts as Chinese display text. getDate(Long, Long)
 * compares calendar days in the default time zone and picks hour:minute, month-day or
 * year-month-day. getDoubleTime zero-pads one-character fields. getDate(int, boolean) splits
 * seconds into hours, minutes and seconds, recursing once for the part below an hour.
 */
package com.cmcc.numberportable.util;

import java.util.Calendar;
import java.util.Date;

public class UtilDate {

	/**
	 * 86,400,000 milliseconds, which fits in an int, so the int product does not overflow before
	 * widening.
	 */
	public static long H24_AS_MILLISECOND = 24 * 60 * 60 * 1000;

	/**
	 * 
	 * @param current
	 *        当前时间
	 * @param to
	 *        要格式化的时间
	 * @return 同一天返回"时:分"，同一年返回"月日"，否则返回"年月日"
	 */
	public static String getDate(Long current, Long to) {

		StringBuffer time = new StringBuffer(); // 构建字符串

		Date date = new Date(to); // 格式化时间
		Calendar toCal = Calendar.getInstance();
		toCal.setTime(date);

		int toYear = toCal.get(Calendar.YEAR);
		int toMonth = toCal.get(Calendar.MONTH) + 1;
		int toDate = toCal.get(Calendar.DATE);

		Calendar curCal = Calendar.getInstance();

		date = new Date(current);
		curCal.setTime(date);

		int curYear = curCal.get(Calendar.YEAR); // 获取参数年份
		int curMonth = curCal.get(Calendar.MONTH) + 1; // 获取参数月份，月份从0开始的，所以加1
		int curDate = curCal.get(Calendar.DATE);

		// Example: a time of 09:05 on the same day as current gives "09:05"; 7 March of the same
		// year gives "03月07日"; another year prefixes the year, such as "2019年03月07日".
		if (toYear == curYear && toMonth == curMonth && toDate == curDate) {
			time.append(getDoubleTime(toCal.get(Calendar.HOUR_OF_DAY) + "")
					+ ":"
					+ getDoubleTime(toCal.get(Calendar.MINUTE) + ""));
		} else {
			if (toYear == curYear) {
				time.append(getDoubleTime(toMonth + "") + "月"
						+ getDoubleTime(toDate + "") + "日");
			} else {
				time.append(toYear + "年" + getDoubleTime(toMonth + "") + "月"
						+ getDoubleTime(toDate + "") + "日");
			}
		}
		return time.toString();
	}

	/**
	 * 
	 * @param date 
	 *         若一位，则在前面+"0"
	 * @return  返回字符串 09
	 */
	public static String getDoubleTime(String date){
		// Only one-character input is padded: "" and "123" come back unchanged.
		if (date.length() == 1) {
			return "0" + date;
		} else {
			return date;
		}
	}
	/**
	 * 把时长秒数转换为显示文字
	 * 
	 * @param duration
	 *            时长秒数
	 * @param isRecursion
	 *            是否为递归调用，递归时不足一分钟的秒数前面加"零"
	 * @return 时长的显示文字，超过一天返回空字符串
	 */
	public static String getDate(int duration, boolean isRecursion) {

		StringBuffer time = new StringBuffer(); // 构建字符串

		if (duration < 60) {

			if (isRecursion) {
				time.append("零" + duration + "秒");
			} else {
				time.append(duration + "秒");
			}

		} else if (duration >= 60 && duration < 3600) {
			int min = duration / 60;

			// Whole minutes drop the seconds: 120 gives "2分", and 125 gives "2分5秒".
			if (duration % 60 == 0) {
				time.append(min + "分");
			} else {
				time.append(min + "分" + (duration % 60) + "秒");
			}
		} else if (duration >= 3600 && duration < 60 * 60 * 24) {
			int hour = duration / 3600;

			if (duration % 3600 == 0) {
				time.append(hour + "小时");
			} else {
				time.append(hour + "小时");
				// The remainder goes back through this method with isRecursion true. Example: 3725
				// leaves 125, giving "1小时2分5秒"; 3605 leaves 5, giving "1小时零5秒".
				time.append(getDate(duration - hour * 3600, true));
			}

		}

		return time.toString();
	}
	
	public static Long getCurrentDate(){
		return new Date().getTime();
	}
}
