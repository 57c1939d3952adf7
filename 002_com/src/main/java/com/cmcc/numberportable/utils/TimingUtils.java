/*
 * Builds option lists for hour and minute wheel pickers and selects picker items by their text.
 * Also turns schedule data into Chinese display text: seven-character day masks or comma-separated
 * day numbers, four-digit HHmm on/off times, and hyphenated dates. compareTimingTime checks that
 * two TimingBean entries are both active and share a weekday through compareDay, then tests
 * whether their on/off windows overlap. Both day formatters map a zero-based day index to a
 * character through formatNumToStr. The only shared state is the sDayChars table, which the shown
 * code never writes.
 */
package com.cmcc.numberportable.utils;

import android.text.TextUtils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.bean.TimingBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 定时工具类
 */
public class TimingUtils {
    /**
     * Seven entries looked up by zero-based index; index 0 matches the first position of a day
     * mask and day number 1 in formatWeekForFuka.
     */
    private static char[] sDayChars =
            new char[]{0x4e00, 0x4e8c, 0x4e09, 0x56db, 0x4e94, 0x516d, 0x65e5};

    /**
     * Yields 24 strings, "00" to "23".
     */
    public static List<String> getWheelPickerHourData() {
        List<String> hourList = new ArrayList<>();
        DecimalFormat df = new DecimalFormat("00");
        for (int i = 0; i <= 23; i++) {
            hourList.add(df.format(i));
        }
        return hourList;
    }

    /**
     * Six entries in steps of ten, "00" to "50".
     */
    public static List<String> getWheelPickerMinuteData() {
        List<String> minuteList = new ArrayList<>();
        DecimalFormat df = new DecimalFormat("00");
        for (int i = 0; i <= 50; i += 10) {
            minuteList.add(df.format(i));
        }
        return minuteList;
    }

    /**
     * Twelve entries in steps of five, "00" to "55".
     */
    public static List<String> getWheelPickerMinuteDataForFuka() {
        List<String> minuteList = new ArrayList<>();
        DecimalFormat df = new DecimalFormat("00");
        for (int i = 0; i <= 55; i += 5) {
            minuteList.add(df.format(i));
        }
        return minuteList;
    }

    public static void setWheelPickerTime(WheelPicker hourPicker, WheelPicker minutePicker, String onHour, String onMinute) {
        // Lookup is by exact string equality against the picker data, so values must be
        // zero-padded like the lists above, e.g. "05" rather than "5". A value not in the list
        // gives indexOf -1.
        hourPicker.setSelectedItemPosition(hourPicker.getData().indexOf(onHour));
        minutePicker.setSelectedItemPosition(minutePicker.getData().indexOf(onMinute));
    }

    /**
     * 格式化周信息
     */
    public static String formatWeek(String week) {
        // The result stays empty for null, empty, non-seven-character or all-zero masks; any
        // character other than '1' counts as an unset day.
        String formatWeekStr = "";
        //判断非空以及合法性
        if (TextUtils.isEmpty(week) || week.length() != 7 || "0000000".equals(week)) {
        } else if ("1111111".equals(week)) {
            formatWeekStr = "每天";
        } else {
            StringBuilder sb = new StringBuilder();
            char[] weeks = week.toCharArray();
            // Each '1' at position i appends sDayChars[i] and a separator. For example, "1010000"
            // yields the first and third table characters joined by 、, and the trailing separator
            // is cut below.
            for (int i = 0; i < weeks.length; i++) {
                if (weeks[i] == '1') {
                    sb.append(formatNumToStr(i)).append("、");
                }
            }
            String result = sb.toString();
            formatWeekStr = "星期" + (result.endsWith("、") ? result.substring(0, result.length() - 1) : result);
        }
        return formatWeekStr;
    }

    //传入的是以逗号分隔的星期序号，如 1,2,3,4,5,6,7
    public static String formatWeekForFuka(String week) {
        // Empty input leaves the result empty; any string that contains the full sequence
        // "1,2,3,4,5,6,7" counts as every day.
        String formatWeekStr = "";
        //判断非空以及合法性
        if (TextUtils.isEmpty(week)) {
        } else if (week.contains("1,2,3,4,5,6,7")) {
            formatWeekStr = "每天";
        } else {
            StringBuilder sb = new StringBuilder();
            String[] weeks = week.split(",");
            for (int i = 0; i < weeks.length; i++) {
                // Day numbers are one-based, so 1 selects sDayChars[0]. A non-numeric piece throws
                // NumberFormatException, and a number outside 1 to 7 throws
                // ArrayIndexOutOfBoundsException.
                sb.append(formatNumToStr(Integer.valueOf(weeks[i]) - 1)).append("、");
            }
            String result = sb.toString();
            formatWeekStr = "星期" + (result.endsWith("、") ? result.substring(0, result.length() - 1) : result);
        }
        return formatWeekStr;
    }

    private static char formatNumToStr(int i) {
        return sDayChars[i];
    }

    public static String formatOnOffTime(String onTime, String offTime) {
        // Both times must be four-character HHmm strings; e.g. "0830" and "1730" give
        // "08:30至17:30".
        if (TextUtils.isEmpty(onTime) || TextUtils.isEmpty(offTime) || onTime.length() != 4 || offTime.length() != 4) {
            return "";
        }
        return String.format("%s:%s至%s:%s",
                onTime.substring(0, 2),
                onTime.substring(2, 4),
                offTime.substring(0, 2),
                offTime.substring(2, 4));
    }

    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) return "";
        // Only the first two hyphens are replaced, turning "yyyy-MM-dd" into "yyyy年MM月dd". The day
        // suffix is added only if it is not already present.
        String result = date.replaceFirst("-", "年").replaceFirst("-", "月");
        if (!result.contains("日")) result += "日";
        return result;
    }

    public static boolean compareTimingTime(TimingBean src, TimingBean dst) {
        boolean result = false;
        // Returns false for a null bean, either status "0", or no shared weekday; the time test
        // runs only after all of these pass.
        if (src == null || dst == null) return result;
        if ("0".equals(src.mStatus) || "0".equals(dst.mStatus)) return result;
        if (!compareDay(src.mDates, dst.mDates)) return result;

        if (TextUtils.isEmpty(src.mOnTime) ||
                TextUtils.isEmpty(src.mOffTime) ||
                TextUtils.isEmpty(dst.mOnTime) ||
                TextUtils.isEmpty(dst.mOffTime)) return result;

        // HHmm strings compare as integers, e.g. "0930" becomes 930, and a non-numeric time throws
        // NumberFormatException. With src 0900-1100 and dst 1000-1200, srcOff 1100 > 1000 and
        // srcOn <= dstOn, so the overlap check is true. With src 1200-1300 and dst 1000-1100, the
        // second clause fails and the result is false.
        int srcOnTime = Integer.valueOf(src.mOnTime);
        int dstOnTime = Integer.valueOf(dst.mOnTime);
        int srcotTime = Integer.valueOf(src.mOffTime);
        int dstOffTime = Integer.valueOf(dst.mOffTime);

        // 两段时间是否有重叠
        return (srcOnTime >= dstOnTime || srcotTime > dstOnTime) &&
                (srcOnTime <= dstOnTime || srcOnTime < dstOffTime);
    }

    private static boolean compareDay(String srcDates, String dstDates) {
        boolean result = false;
        // Both masks must be exactly seven characters; positions are compared pairwise and the
        // first shared '1' returns true.
        if (TextUtils.isEmpty(srcDates) || srcDates.length() != 7) return result;
        if (TextUtils.isEmpty(dstDates) || dstDates.length() != 7) return result;
        for (int i = 0; i < 7; i++) {
            if (srcDates.charAt(i) == '1' && dstDates.charAt(i) == '1') return true;
        }
        return result;
    }

    // 获取下一个整小时的整点
    public static String getNextTime() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // The value is the next hour, wrapping from 23 to 00, zero-padded. For example, at 14:xx
        // it returns "15:00".
        return new DecimalFormat("00").format((currentHour + 1) % 24) + ":00";
    }

    public static String getNowDate() {
        // Formats today's date as "yyyy-MM-dd" in the default time zone, with Locale.CHINA fixing
        // the digit and symbol rules.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date());
    }
}
