/*
 * Holds the reply to inserting an SMS alarm task as three public Strings.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

/**
 * @Description: 钤声APK设置短信闹钟任务的返回结果的封装
 */

public class RespInsertAlarmMessageResult {
    /**
     * 此次操作的提示信息*/
    public String msg;
    /**
     * 此次操作的返回状态码*/
    public String code;
    /**
     * 该短信闹钟任务id*/
    public String clockid;

    /**
     * Quotes each value, so a missing clockid prints as clockid='null'.
     */
    @Override
    public String toString() {
        return "RespInsertAlarmMessageResult{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", clockid='" + clockid + '\'' +
                '}';
    }
}
