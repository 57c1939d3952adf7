package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Ad site part of an ad request.
 */
public class AdSiteInfo implements Serializable {
    /**
     * Sent under the key id; null when unset.
     */
    @JSONField(name = "id")
    public String id;
}
