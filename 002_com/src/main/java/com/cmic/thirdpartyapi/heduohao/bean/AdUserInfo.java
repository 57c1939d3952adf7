package com.cmic.thirdpartyapi.heduohao.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * User part of an ad request.
 */
public class AdUserInfo implements Serializable {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "channel")
    public String channel;

    public AdUserInfo() {
    }

    /**
     * Argument order is id, then channel.
     */
    public AdUserInfo(String id, String channel) {
        this.id = id;
        this.channel = channel;
    }
}
