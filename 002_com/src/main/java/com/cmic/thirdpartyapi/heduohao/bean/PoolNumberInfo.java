/*
 * Holds one location name and its PoolNumberItem list, read from the JSON keys locationname and
 * poollist into fields whose Java names differ from those keys.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PoolNumberInfo implements Serializable {
    @JSONField(name = "locationname")
    public String locationName;

    /**
     * This field has no initialiser, so a response without poollist leaves it null rather than
     * empty.
     */
    @JSONField(name = "poollist")
    public List<PoolNumberItem> poolNumber;

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setPoolNumber(List<PoolNumberItem> poolNumber) {
        this.poolNumber = poolNumber;
    }

    public String getLocationName() {
        return locationName;
    }

    public List<PoolNumberItem> getPoolNumber() {
        return poolNumber;
    }
}
