package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body: 消信之家 - 消信次数.
 */
public class HeMessageCountRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * Empty constructor for fastjson; the other sets authCode in one step.
     */
    public HeMessageCountRequest() {
    }

    public HeMessageCountRequest(String authCode) {
        this.authCode = authCode;
    }
}
