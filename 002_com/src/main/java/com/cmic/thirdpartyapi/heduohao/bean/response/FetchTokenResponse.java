/*
 * Response carrying a single token string read from the token key.
 */
package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 获取Token
 */

public class FetchTokenResponse implements Serializable {

    @JSONField(name = "token")
    public String token;
}
