package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One released version: number, notes, download url and the tip flag ("TRUE").
 */
public class VersionInfo implements Serializable {
    @JSONField(name = "version")
    public String version;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "tip")
    public String tip;

    /**
     * The getters return the public fields as they are; either way gives the same value.
     */
    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getTip() {
        return tip;
    }
}
