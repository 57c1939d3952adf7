package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A city of a province.
 */
public class ProvinceInfo implements Serializable {
    /**
     * Wire keys are locationid and locationname, not cityId and cityName.
     */
    @JSONField(name = "locationid")
    public String cityId;

    @JSONField(name = "locationname")
    public String cityName;
}
