/*
 * Request body with an auth code and a token, which fastjson writes as authcode then aoitoken
 * because of the ordinal values.
 */
package com.cmic.thirdpartyapi.heduohao.bean.requeset;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActiveRequest implements Serializable {

    @JSONField(name = "authcode", ordinal = 1)
    public String authCode;
    @JSONField(name = "aoitoken", ordinal = 2)
    public String aoiToken;

    /**
     * Kept because declaring the two-argument constructor removes Java's implicit no-argument one.
     */
    public ActiveRequest() {
    }


    public ActiveRequest(String authCode, String aoiToken) {
        this.authCode = authCode;
        this.aoiToken = aoiToken;
    }

}
