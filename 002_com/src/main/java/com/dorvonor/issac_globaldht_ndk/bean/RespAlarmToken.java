package com.dorvonor.issac_globaldht_ndk.bean;

/**
 * @Description: 获取客户短信闹钟token的返回结果的封装
 */

public class RespAlarmToken {

    /**
     * 此次获取客户短信闹钟token的返回状态码*/
    public String code;
    /**
     * 此次获取客户短信闹钟的token*/
    public String token;
}
