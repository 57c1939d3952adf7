package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Device part of an ad request.
 */
public class AdDeviceInfo implements Serializable {
    @JSONField(name = "ip")
    public String ip;

    @JSONField(name = "geo")
    public AdGeoInfo geo;

    @JSONField(name = "make")
    public String make;

    @JSONField(name = "model")
    public String model;

    @JSONField(name = "os")
    public String os;

    @JSONField(name = "osv")
    public String osv;

    @JSONField(name = "carrier")
    public String carrier;

    /**
     * The ints are always sent, as 0 when unset. JSON keys come from the annotations, not the
     * field names.
     */
    @JSONField(name = "devicetype")
    public int deviceType;

    @JSONField(name = "connectiontype")
    public int connectionType;

    @JSONField(name = "imei")
    public String imei;
}
