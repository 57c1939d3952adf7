/*
 * Declares the advert_report table used for ad exposure and click monitoring: authority, content
 * URI, column names and the codes stored in them. It also carries one row's values as string
 * fields. DBAdvertReportProvider uses AUTHORITY and CONTENT_URI to route requests. The isReported
 * column takes IS_REPORTED_TRUE or IS_REPORTED_FALSE, and eventType takes the show or click code.
 */
package com.cmcc.numberportable.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * 曝光广告的监测表
 */
public class DbTableAdvertReport implements Serializable {

    /**
     * DBAdvertReportProvider's matcher is built on this authority, so both must change together.
     */
    public static final String AUTHORITY = "com.cmcc.YKDHDBAdvertReport";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * isReported holds the text "YES" or "NO", not a boolean, so filters must compare against
     * these strings.
     */
    public static final String IS_REPORTED_TRUE = "YES";
    public static final String IS_REPORTED_FALSE = "NO";

    public static final class AdvertReportColumns implements BaseColumns {

        public static final String ID = _ID;

        public static final String IMP_ID = "impId"; // 广告的ID

        public static final String MED_ID = "medId"; // 媒资ID

        public static final String TAG_ID = "tagId"; // 广告监测回调参数

        public static final String BUYER_ID = "buyerId"; // 买方ID

        public static final String SHOW_MONITOR_CONFIG = "showMonitorConfig"; // 曝光监测服务器配置

        public static final String CLICK_MONITOR_CONFIG = "clickMonitorConfig"; // 点击监测服务器配置

        public static final String EVENT_TYPE = "eventType"; // 事件类型：1展示，2点击

        public static final String INSERT_TIME = "insertTime"; // 插入时间

        public static final String IS_REPORTED = "isReported"; // 是否上报

        public static final String REPORT_TIME = "reportTime"; // 实际上报的时间

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DbTableAdvertReport.AUTHORITY_URI, "advert_report");
    }

    /**
     * These are ints while the eventType field is a String, so a comparison needs a conversion:
     * EVENT_TYPE_CLICK corresponds to the text "2".
     */
    public static final int EVENT_TYPE_SHOW = 1;
    public static final int EVENT_TYPE_CLICK = 2;

    public String id;
    public String impId; // 广告的ID
    public String medId; // 媒资ID
    public String tagId; // 广告监测回调参数
    public String buyerId; // 买方ID
    public String showMonitorConfig; // 曝光监测服务器配置
    public String clickMonitorConfig; // 点击监测服务器配置
    public String eventType; // 事件类型：1展示，2点击
    /**
     * Kept as text; its format is whatever the writer stores, so ordering by it is textual.
     */
    public String insertTime; // 插入时间
    public String isReported; // 是否上报
    public String reportTime; // 实际上报的时间

    @Override
    public String toString() {
        return "DbTableAdvertReport{" +
                "id='" + id + '\'' +
                ", impId='" + impId + '\'' +
                ", medId='" + medId + '\'' +
                ", tagId='" + tagId + '\'' +
                ", buyerId='" + buyerId + '\'' +
                ", showMonitorConfig='" + showMonitorConfig + '\'' +
                ", clickMonitorConfig='" + clickMonitorConfig + '\'' +
                ", eventType='" + eventType + '\'' +
                ", insertTime='" + insertTime + '\'' +
                ", isReported='" + isReported + '\'' +
                ", reportTime='" + reportTime + '\'' +
                '}';
    }
}
