package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body: 获取未读短信.
 */
public class FetchSmsRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * Empty constructor for fastjson; the other sets authCode in one step.
     */
    public FetchSmsRequest() {
    }

    public FetchSmsRequest(String authCode) {
        this.authCode = authCode;
    }
}
