package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body: 未读消息.
 */
public class PushMessageRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * Empty constructor for fastjson; the other sets authCode in one step.
     */
    public PushMessageRequest() {
    }

    public PushMessageRequest(String authCode) {
        this.authCode = authCode;
    }
}
