/*
 * Holds one SMS alarm task as it comes back from a list query. Every field is a public String with
 * no validation, so values stay exactly as the parser or the caller supplied them.
 * RespAlarmMessageInfo carries a List of these.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * @Description: 获取钤声apk的短信闹钟的javabean
 */

public class AlarmMessageBean implements Serializable{

    public String customerid;//客户ID
    public String clockState;//闹钟状态
    public String datealarm;//会员起始时间
    public String cycleidentifier;//闹钟任务识别标识
    public String createTime;//获取订购时间
    public String clocktitle;//标题
    public String callednumber;//被叫号码
    public String clockid;//闹钟任务识别标识
    public String clocktime;//工作日 1正常任务 2工作日
    public String filePath;//文件路径




    /***********************Constructor***********************/
    public AlarmMessageBean() {
    }

    /**
     * Prints the fields in declaration order and wraps each value in single quotes, so a field
     * that was never set prints as customerid='null'.
     */
    @Override
    public String toString() {
        return "AlarmMessageBean{" +
                "customerid='" + customerid + '\'' +
                ", clockState='" + clockState + '\'' +
                ", datealarm='" + datealarm + '\'' +
                ", cycleidentifier='" + cycleidentifier + '\'' +
                ", createTime='" + createTime + '\'' +
                ", clocktitle='" + clocktitle + '\'' +
                ", callednumber='" + callednumber + '\'' +
                ", clockid='" + clockid + '\'' +
                ", clocktime='" + clocktime + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
