package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body: 我的 - 获取用户信息.
 */
public class UserInfoRequest implements Serializable {
    @JSONField(name = "authcode")
    public String authCode;

    /**
     * Empty constructor for fastjson; the other sets authCode in one step.
     */
    public UserInfoRequest() {
    }

    public UserInfoRequest(String authCode) {
        this.authCode = authCode;
    }
}
