package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One timing slot of a vice number; id "1" or "2" picks the slot.
 */
public class TimingInfo implements Serializable {
    @JSONField(name = "id")
    public String id;

    /**
     * Times and date stay in the server's text form; nothing here parses them.
     */
    @JSONField(name = "ontime")
    public String onTime;

    @JSONField(name = "offtime")
    public String offTime;

    @JSONField(name = "date")
    public String date;

    @JSONField(name = "status")
    public String status;
}
