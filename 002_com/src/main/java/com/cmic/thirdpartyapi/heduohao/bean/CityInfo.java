/*
 * Maps one location entry from JSON. The key numavailable fills the field available, linked only
 * by its annotation.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CityInfo implements Serializable {

    @JSONField(name = "locationid")
    public String locationId;


    @JSONField(name = "locationname")
    public String locationName;


    @JSONField(name = "numavailable")
    public String available;



}
