package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Ad answer: code 0 is success, data holds the ads.
 */
public class AdResponseInfo implements Serializable {
    /**
     * A missing code parses as 0, which reads the same as success.
     */
    @JSONField(name = "code")
    public int code;

    @JSONField(name = "msg")
    public String msg;

    @JSONField(name = "data")
    public List<AdInfo> data;

    public int getCode() {
        return code;
    }

    /**
     * Null when data is absent.
     */
    public List<AdInfo> getData() {
        return data;
    }
}
