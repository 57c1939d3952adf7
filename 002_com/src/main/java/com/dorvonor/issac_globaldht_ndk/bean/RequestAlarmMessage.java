/*
 * Forms the request body for setting one SMS alarm task. It pairs an operationType with a nested
 * AlarmClockBean that carries the alarm fields and a FileBean that carries the file path and
 * signature. Callers fill the two nested objects through their setters and assign them to the
 * public fields. fastjson then writes each object's keys in ordinal order, not in declaration
 * order.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description: 设置一条短信闹钟任务，上传到服务器的javabean
 */

public class RequestAlarmMessage{

    /**
     * Ordinals 1 to 3 put operationType first, then alarmClock, then file in the serialized JSON.
     */
    @JSONField(name = "operationType",ordinal = 1)
    public String operationType ;
    /**
     * alarmClock and file start null; with fastjson's default settings a null field is left out,
     * so an unfilled request serializes with only operationType.
     */
    @JSONField(name = "alarmClock",ordinal = 2)
    public AlarmClockBean alarmClock ;
    @JSONField(name = "file",ordinal = 3)
    public FileBean file ;

    /**
     * Static, so it can be created without an enclosing RequestAlarmMessage. Its ordinals give the
     * key order clockState, cycleidentifier, customerid, callednumber, clockid, clocktitle,
     * clocktime, datealarm, which differs from the declaration order, so a new field needs an
     * ordinal placed within this sequence.
     */
    public static class AlarmClockBean{
        /**
         * 每一条短信闹钟的id*/
        @JSONField(name = "clockid",ordinal = 5)
        private String clockid ;
        /**
         * 闹钟内容，即短信内容*/
        @JSONField(name = "clocktitle",ordinal = 6)
        private String clocktitle ;
        /**
         * 挂钤声服务的固话号码*/
        @JSONField(name = "callednumber",ordinal = 4)
        private String callednumber ;
        /**
         * 一条短信闹钟的工作日。
         * 1：每天都会发；
         * 2：周末除外*/
        @JSONField(name = "clocktime",ordinal = 7)
        private String clocktime ;//{1：每天；2：工作日}
        /**
         * 短信的具体发送日期。
         * 格式：yyyy-mm-dd*/
        @JSONField(name = "datealarm",ordinal = 8)
        private String datealarm ;
        /**
         * 客户ID。
         * 目前和"callednumber"(挂钤声服务的固话号码)一致*/
        @JSONField(name = "customerid",ordinal = 3)
        private String customerid ;
        /**
         * 闹钟任务识别标识。默认传空*/
        @JSONField(name = "cycleidentifier",ordinal = 2)
        private String cycleidentifier ;
        /**
         * 闹钟状态。
         * 1：开启
         * 2：关闭*/
        @JSONField(name = "clockState",ordinal = 1)
        private String clockState ;

        public String getClockState() {
            return clockState;
        }

        public void setClockState(String clockState) {
            this.clockState = clockState;
        }

        public String getCycleidentifier() {
            return cycleidentifier;
        }

        public void setCycleidentifier(String cycleidentifier) {
            this.cycleidentifier = cycleidentifier;
        }

        public String getCustomerid() {
            return customerid;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }

        public String getCallednumber() {
            return callednumber;
        }

        public void setCallednumber(String callednumber) {
            this.callednumber = callednumber;
        }

        public String getClocktitle() {
            return clocktitle;
        }

        public void setClocktitle(String clocktitle) {
            this.clocktitle = clocktitle;
        }

        public String getClocktime() {
            return clocktime;
        }

        public void setClocktime(String clocktime) {
            this.clocktime = clocktime;
        }

        public String getDatealarm() {
            return datealarm;
        }

        public void setDatealarm(String datealarm) {
            this.datealarm = datealarm;
        }

        public String getClockid() {
            return clockid;
        }

        public void setClockid(String clockid) {
            this.clockid = clockid;
        }
    }

    /**
     * Its ordinals write sign before filePath. Both fields stay null until set, and a null field
     * is omitted from the JSON under fastjson's default settings.
     */
    public static class FileBean{
        /**
         * 配套短信闹钟任务。
         * 路径：文件服务器地址 + 文件名*/
        @JSONField(name = "filePath",ordinal = 2)
        private String filePath ;
        /**
         * 文件签名*/
        @JSONField(name = "sign",ordinal = 1)
        private String sign ;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
