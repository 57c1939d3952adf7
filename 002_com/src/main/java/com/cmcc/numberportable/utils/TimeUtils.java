/*
 * Turns epoch-millisecond timestamps and second or millisecond durations into short Chinese
 * display strings. formatTime compares the timestamp with the current moment field by field (year,
 * month, day of month, week of month) to pick a relative label or a date pattern. It hands each
 * pattern to getFormatTime, which builds a fresh SimpleDateFormat in the default locale and time
 * zone. formatDuration and getTimeToExpire are independent integer-arithmetic helpers that share
 * no state.
 */
package com.cmcc.numberportable.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1; Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so
     * Sunday sits at index 0.
     */
    private static String[] dayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 获取格式化后的时间
     * 一日内仅显示 时:分
     * 本年内显示 月日
     * 以外显示 yyyy年月日
     * *-------------------*
     * 天的划分为 0点
     * 周日为本周的第一天，第二天为周一
     *
     * @param isShowTime 是否需要显示时间 YYYY年MM月dd日 同YYYY年MM月dd日 00:00
     */
    public static String formatTime(long time, boolean isShowTime) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        // The day pattern is used inside the current year and the year pattern otherwise; both
        // gain a time part only when isShowTime is set.
        String time_day_pattern = "M月d日";
        if (isShowTime) {
            time_day_pattern += " HH:mm";
        }

        String time_year_pattern = "yyyy年M月d日";
        if (isShowTime) {
            time_year_pattern += " HH:mm";
        }

        //如果是同年
        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            //判断是否同一月
            if (now.get(Calendar.MONTH) == target.get(Calendar.MONTH)) {
                // A negative difference, meaning a later day this month, matches no case and falls
                // to the default date pattern. A same-day result always shows HH:mm, whatever
                // isShowTime is.
                switch (now.get(Calendar.DAY_OF_MONTH) - target.get(Calendar.DAY_OF_MONTH)) {
                    case 0://同一天
                        return getFormatTime(time, "HH:mm");
                    case 1://昨天
                        return "昨天" + (isShowTime ? " " + getFormatTime(time, "HH:mm") : "");
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6://展示周
                        //同一星期内的开始第二天到星期六
                        if (target.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)) {
                            if (target.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                // When isShowTime is false the label still ends with a trailing
                                // space.
                                return dayNames[target.get(Calendar.DAY_OF_WEEK) - 1] + " " + (isShowTime ? getFormatTime(time, "HH:mm") : "");
                            } else {//跨星期
                                return getFormatTime(time, time_day_pattern);
                            }
                        } else {//跨星期
                            return getFormatTime(time, time_day_pattern);
                        }
                    default://非同日/周
                        return getFormatTime(time, time_day_pattern);
                }
            } else {//非同月
                return getFormatTime(time, time_day_pattern);
            }
        } else {
            return getFormatTime(time, time_year_pattern);
        }
    }

    private static String getFormatTime(long time, String pattern) {
        // A new formatter is built on every call, so no formatter state is shared between calls.
        final DateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date(time));
    }

    /**
     * Takes seconds. The strict comparisons mean exactly 3600 gives "60分0秒" and exactly 60 gives
     * "60秒"; 3725 gives "1小时2分", and the leftover seconds are dropped.
     */
    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        if (duration > 60 * 60) {
            //大于一小时显示 XX小时XX分
            sb.append(duration / (60 * 60)).append("小时").append((duration % (60 * 60)) / 60).append("分");
        } else if (duration > 60) {
            //大于一分钟显示 XX分XX秒
            sb.append(duration / 60).append("分").append((duration % 60)).append("秒");
        } else {
            //显示 xs
            sb.append(duration).append("秒");
        }
        return sb.toString();
    }

    //毫秒
    public static String getTimeToExpire(long timeToExpire) {
        // Zero or negative input returns "00:00" before any part is computed.
        if (timeToExpire <= 0) return "00:00";
        // Each part subtracts the larger units already taken; for 125000 ms this gives 0 days, 0
        // hours, 2 minutes and 5 seconds.
        long elapsedDays = timeToExpire / (24 * 60 * 60 * 1000);
        long elapsedHours = (timeToExpire - elapsedDays * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long elapsedMinutes = (timeToExpire - elapsedDays * (24 * 60 * 60 * 1000) - elapsedHours * (60 * 60 * 1000)) / (60 * 1000);
        long elapsedSeconds = (timeToExpire - elapsedDays * (24 * 60 * 60 * 1000) - elapsedHours * (60 * 60 * 1000) - elapsedMinutes * (60 * 1000)) / 1000;
        // Only the minute and second parts are rendered, each zero-padded to two digits, so 125000
        // ms becomes "02:05".
        return (elapsedMinutes < 10 ? "0" + elapsedMinutes : elapsedMinutes) + ":" + (elapsedSeconds < 10 ? "0" + elapsedSeconds : elapsedSeconds);
    }


}
