package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body: 小号管理 - 已开通的城市.
 */
public class OpenCityRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * Empty constructor for fastjson; the other sets authCode in one step.
     */
    public OpenCityRequest() {
    }

    public OpenCityRequest(String authCode) {
        this.authCode = authCode;
    }
}
