/*
 * Holds one province name and its list of CityInfo entries, with fastjson mapping the JSON keys
 * "province" and "list" onto these public fields.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LocationInfo implements Serializable {
    @JSONField(name = "province")
    public String province;
    @JSONField(name = "list")
    public List<CityInfo> list;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CityInfo> getList() {
        return list;
    }

    /**
     * Keeps the passed list reference itself; null is accepted.
     */
    public void setList(List<CityInfo> list) {
        this.list = list;
    }
}
