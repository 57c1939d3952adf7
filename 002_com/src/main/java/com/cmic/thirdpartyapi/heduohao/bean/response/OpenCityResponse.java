package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.LocationInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Locations where vice numbers can be ordered.
 */
public class OpenCityResponse implements Serializable {
    /**
     * Null, not empty, when locationlist is absent.
     */
    @JSONField(name = "locationlist")
    public List<LocationInfo> locationList;
}
