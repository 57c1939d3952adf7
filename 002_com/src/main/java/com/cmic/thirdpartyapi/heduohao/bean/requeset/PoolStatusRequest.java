/*
 * Request body whose numbers field is a single string sent under the poollist key, together with
 * the auth code.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PoolStatusRequest implements Serializable {

    @JSONField(name = "authcode")
    public String authCode;
    @JSONField(name = "poollist")
    public String numbers;
}
