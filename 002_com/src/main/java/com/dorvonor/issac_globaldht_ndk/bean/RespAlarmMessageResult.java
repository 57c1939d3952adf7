package com.dorvonor.issac_globaldht_ndk.bean;

/**
 * @Description: 设置一条短信闹钟任务的返回结果的封装
 */

public class RespAlarmMessageResult {

    /**
     * 此次设置的返回状态码*/
    public String code;
    /**
     * 此次设置的返回提示信息*/
    public String msg;
}
