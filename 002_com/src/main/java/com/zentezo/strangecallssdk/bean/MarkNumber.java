/*
 * Mutable record of one phone number's mark: its text, logo, status, source, count, time and type.
 * It can also carry a decoded icon bitmap, and the class holds shared static constant values.
 */
package com.zentezo.strangecallssdk.bean;

import android.graphics.Bitmap;

/**
 * 标记号码
 */
public class MarkNumber {

    //本地标记
    public static int LOCAL_MARK = 1;
    //网络标记
    public static int NET_MARK = 2;
    //用户标记
    public static int USER_MARK = 3;

    public String number;
    public String markContent;
    public String logo;
    public String markStatus;
    //标记来源，标记监测来源
    public String markSource;
    public int markTotal;
    public String mark_time;
    //标记类型
    public int type;

    //已标记
    public static String MARKED = "marked";
    //未标记
    public static String UNMARK = "unmark";

    public static String SOURCE_CLIENT = "source_client";

    public Bitmap iconBitmap;

}
