package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body: 未读短信数.
 */
public class SmsCountRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * Empty constructor for fastjson; the other sets authCode in one step.
     */
    public SmsCountRequest() {
    }

    public SmsCountRequest(String authCode) {
        this.authCode = authCode;
    }
}
