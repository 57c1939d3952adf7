package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Device location sent with ad requests.
 */
public class AdGeoInfo implements Serializable {
    @JSONField(name = "lat")
    public String lat;

    @JSONField(name = "lon")
    public String lon;

    /**
     * The empty constructor lets fastjson create the object before filling lat and lon.
     */
    public AdGeoInfo() {
    }

    public AdGeoInfo(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
