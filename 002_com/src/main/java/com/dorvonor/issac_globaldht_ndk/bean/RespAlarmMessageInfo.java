/*
 * Wraps the reply to a query for all of one customer's SMS alarm tasks: a status code string and a
 * List of AlarmMessageBean entries.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 查询一个客户的所有的短信闹钟任务列表信息的返回结果的封装
 */

public class RespAlarmMessageInfo  implements Serializable{

    /**
     * 此次查询的返回状态码*/
    private String code;
    /**
     * 钤声APK返回该客户的所有的短信闹钟任务列表。
     * 单个短信闹钟任务为：AlarmMessageBean*/
    private List<AlarmMessageBean> data;

    /***********************Constructor***********************/
    public RespAlarmMessageInfo() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * data has no initializer and stays null until setData runs, so check it for null before
     * iterating.
     */
    public List<AlarmMessageBean> getData() {
        return data;
    }

    public void setData(List<AlarmMessageBean> data) {
        this.data = data;
    }

    /**
     * Prints data through the List's own toString, which renders each entry with
     * AlarmMessageBean.toString.
     */
    @Override
    public String toString() {
        return "RespAlarmMessageInfo{" +
                "code='" + code + '\'' +
                ", data=" + data +
                '}';
    }
}
