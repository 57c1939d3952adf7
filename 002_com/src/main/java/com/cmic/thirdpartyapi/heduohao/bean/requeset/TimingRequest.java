/*
 * Request body holding two parallel timing slots, each made of a status, an on time, an off time
 * and a date string; the second slot's JSON keys end in 2.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 定时开关机
 */

public class TimingRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "ontime")
    public String onTime;
    @JSONField(name = "offtime")
    public String offTime;
    @JSONField(name = "date")
    public String date;
    /**
     * The fields from here repeat the four above for the second slot and map to status2, ontime2,
     * offtime2 and date2.
     */
    @JSONField(name = "status2")
    public String statusTwo;
    @JSONField(name = "ontime2")
    public String onTimeTwo;
    @JSONField(name = "offtime2")
    public String offTimeTwo;
    @JSONField(name = "date2")
    public String dateTwo;

}
